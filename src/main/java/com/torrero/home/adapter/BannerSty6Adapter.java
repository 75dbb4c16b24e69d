/*
 * Supplies one vlayout section that shows the dataset's images in a BGABanner, one page per
 * DatasetBean, and reports a page click to an OnHomeExternalClickListener as that bean's link. The
 * constructor copies each bean's path into urls in list order, so banner page i, urls entry i and
 * datasetBeans entry i refer to the same bean. Binding installs the click delegate, the page
 * filler and the data. Attach and detach then resume or pause autoplay around a stored page index.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.qbafb.ibrarybasic.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerSty6Adapter extends DelegateAdapter.Adapter<BannerSty6Adapter.BannerViewHolder> {
    private List<ModelBean.DatasetBean> datasetBeans;
    private Context mContext;
    private OnHomeExternalClickListener listener;
    private List<String> urls;
    /**
     * Page index saved when the banner leaves the window and restored when it returns; it is 0
     * until the first detach.
     */
    private int currentItem;

    public BannerSty6Adapter(Context mContext, List<ModelBean.DatasetBean> datasetBeans) {
        this.mContext = mContext;
        this.datasetBeans = datasetBeans;
        urls = new ArrayList<>();
        // A null list leaves urls empty, so the banner gets no pages.
        if (this.datasetBeans != null) {
            for (ModelBean.DatasetBean datasetBean : datasetBeans) {
                urls.add(datasetBean.getPath());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner_sty6, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        holder.banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // position is the banner page and indexes datasetBeans directly; clicking the
                // third page sends datasetBeans.get(2).getLink(). setBannerClickListener must have
                // run before any click.
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        holder.banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, final int position) {
                FaceBookImageView faceBookImageView = itemView.findViewById(R.id.fresco_img);
                RelativeLayout.LayoutParams para;
                // Each page image is set to full width and a fixed height of 154 dp converted to
                // pixels.
                para = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(mContext,154));
                faceBookImageView.setLayoutParams(para);
                faceBookImageView.loadUrl(datasetBeans.get(position).getPath());
            }
        });
        // The delegate and adapter are set before setData, which inflates plugins_item_banner for
        // each url and fills it through fillBannerItem.
        holder.banner.setData(R.layout.plugins_item_banner,urls,null);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_plugins_corners);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner != null) {
            // Remember the shown page and stop autoplay while the section is off screen.
            currentItem = holder.banner.getCurrentItem();
            holder.banner.stopAutoPlay();

        }
    }

    @Override
    public void onViewAttachedToWindow(BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            holder.banner.setCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 34, so RecyclerView only reuses holders of that type here.
        return 34;
    }

    @Override
    public int getItemCount() {
        // A single row holds the whole banner.
        return 1;
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

}
