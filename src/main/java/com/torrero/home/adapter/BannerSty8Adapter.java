/*
 * Supplies one vlayout section with a BGABanner of the dataset's images, one page per bean, loaded
 * through loadUrlPlaceholderFitXy, and reports a page click to an OnHomeExternalClickListener as
 * that bean's link. The constructor builds urls from each path in list order, so page i, urls
 * entry i and datasetBeans entry i match. On detach the shown page is saved and autoplay stops. On
 * attach that page is restored and autoplay runs only when there is more than one url.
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

public class BannerSty8Adapter extends DelegateAdapter.Adapter<BannerSty8Adapter.BannerViewHolder> {
    private List<ModelBean.DatasetBean> datasetBeans;
    private Context mContext;
    private OnHomeExternalClickListener listener;
    /**
     * Page index carried from detach to the next attach; 0 until the first detach.
     */
    private int currentItem;

    private List<String> urls;

    public BannerSty8Adapter(Context mContext, List<ModelBean.DatasetBean> datasetBeans) {
        this.mContext = mContext;
        this.datasetBeans = datasetBeans;
        urls = new ArrayList<>();
        // Null input gives an empty urls list rather than a null one.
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
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner_sty8, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        holder.banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The page position indexes datasetBeans, so a click on page 0 reports
                // datasetBeans.get(0).getLink(). The listener has to be set first via
                // setBannerClickListener.
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        holder.banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, final int position) {
                FaceBookImageView faceBookImageView = (FaceBookImageView) itemView.findViewById(R.id.fresco_img);
                RelativeLayout.LayoutParams para;
                para = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(mContext,154));
                // The image path is read from datasetBeans by position rather than from the model
                // string, which came from the same path.
                faceBookImageView.loadUrlPlaceholderFitXy(datasetBeans.get(position).getPath());
            }
        });
        // Delegate and adapter are in place before setData builds one plugins_item_banner page per
        // url.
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
            currentItem = holder.banner.getCurrentItem();
            holder.banner.stopAutoPlay();

        }
    }

    @Override
    public void onViewAttachedToWindow(BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            holder.banner.setCurrentItem(currentItem);
            // With urls.size() == 1 autoplay is stopped so the lone page stays still, and an empty
            // list stops it too; with 2 or more pages it cycles.
            if (urls.size() > 1){
                holder.banner.startAutoPlay();
            }else {
                holder.banner.stopAutoPlay();

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 53 for every position.
        return 53;
    }

    @Override
    public int getItemCount() {
        // One row holds the whole banner.
        return 1;
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }
}
