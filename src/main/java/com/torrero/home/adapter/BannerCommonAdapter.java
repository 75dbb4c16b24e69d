/*
 * Shows a BGABanner carousel as a single vlayout row, with the row layout and view type chosen by
 * the caller. Image paths are copied from the dataset into urls at construction, and a null
 * dataset yields an empty list. Binding wires clicks to the listener with the entry's link and
 * loads each page with a placeholder, stretched to fit. An optional padding in dp becomes an equal
 * margin around every image. The attach and detach hooks keep the page position in currentItem,
 * and auto-play runs only when there is more than one image.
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

public class BannerCommonAdapter extends DelegateAdapter.Adapter<BannerCommonAdapter.BannerViewHolder> {

    private Context mContext;
    /**
     * viewType is reported for every position, and plugins_layout is the row layout inflated in
     * onCreateViewHolder; it must contain a BGABanner with id banner_common.
     */
    private int viewType, plugins_layout;
    private List<String> urls;

    private OnHomeExternalClickListener listener;
    private List<ModelBean.DatasetBean> datasetBeans;

    /**
     * A margin in dp applied to all four sides of each image when positive; at 0 or below, the
     * image view keeps the layout params from layout_facebookimg.
     */
    private int padding;

    /**
     * Delegates with padding 0, so no margins are set on the images.
     */
    public BannerCommonAdapter(Context context, List<ModelBean.DatasetBean> datasetBeans, int viewType, int plugins_layout) {
        this(context, datasetBeans, viewType, plugins_layout, 0);
    }

    public BannerCommonAdapter(Context context, List<ModelBean.DatasetBean> datasetBeans, int viewType, int plugins_layout, int padding) {
        mContext = context;
        this.datasetBeans = datasetBeans;
        this.viewType = viewType;
        this.plugins_layout = plugins_layout;
        this.padding = padding;
        urls = new ArrayList<>();
        // A null dataset leaves urls empty and datasetBeans null.
        if (this.datasetBeans != null) {
            for (ModelBean.DatasetBean datasetBean : this.datasetBeans) {
                urls.add(datasetBean.getPath());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new plain LinearLayoutHelper is returned on each call rather than one kept by the
        // caller.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(plugins_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {
        BGABanner banner_plugins = holder.banner;
        banner_plugins.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        banner_plugins.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                FaceBookImageView frescoImg = (FaceBookImageView) itemView.findViewById(R.id.facbook);
                // With padding 8, the image fills the page minus 8 dp converted to pixels on each
                // side.
                if (padding > 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    int dpPadding = DensityUtil.dip2px(mContext, padding);
                    layoutParams.setMargins(dpPadding, dpPadding, dpPadding, dpPadding);
                    frescoImg.setLayoutParams(layoutParams);
                }
                // The path is read from datasetBeans at the page index rather than from the model
                // string; both match because urls was built in the same order.
                frescoImg.loadUrlPlaceholderFitXy(datasetBeans.get(position).getPath());
            }
        });
        // The second argument supplies one URL per page, and null passes no tip texts.
        banner_plugins.setData(R.layout.layout_facebookimg, urls, null);
    }

    private int currentItem;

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
            // With zero or one image there is nothing to cycle, so auto-play is stopped
            // explicitly; two or more images restart it.
            if (urls.size() > 1) {
                holder.banner.startAutoPlay();
            } else {
                holder.banner.stopAutoPlay();
            }
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Caches the banner found by id banner_common in the inflated row.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            banner = (BGABanner) itemView.findViewById(R.id.banner_common);
        }
    }
}
