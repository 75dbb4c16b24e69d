/*
 * Shows a BGABanner carousel as a single vlayout row, using a LayoutHelper, view type and row
 * layout supplied by the caller. Paths are copied from the dataset into urls at construction. Each
 * page image is sized to 154 dp with 15 dp side and 5 dp top and bottom margins, then loaded
 * rounded or plain according to isRound. Clicks pass the entry's link to the click listener, which
 * must be set first. The attach and detach hooks preserve the page in currentItem and pause
 * auto-play while the row is off screen.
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
import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.qbafb.ibrarybasic.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerSty1Adapter extends DelegateAdapter.Adapter<BannerSty1Adapter.BannerViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * mViewTypeItem is reported for every position; layout is the row layout inflated per holder.
     */
    private int mViewTypeItem, layout;

    private List<String> urls;
    private OnHomeExternalClickListener listener;

    private List<ModelBean.DatasetBean> datasetBeans;
    /**
     * Chosen once for the whole carousel: true loads every page through loadUrlRound, false
     * through loadUrl.
     */
    private boolean isRound;

    public BannerSty1Adapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, int layout, List<ModelBean.DatasetBean> datasetBeans, boolean isRound) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mViewTypeItem = viewTypeItem;
        this.layout = layout;
        this.datasetBeans = datasetBeans;
        this.isRound = isRound;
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
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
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
                FaceBookImageView frescoImg = (FaceBookImageView) itemView.findViewById(R.id.fresco_img);
                // If dip2px scales by 2, the image is 308 px high with 30 px side margins and 10
                // px top and bottom margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 154));
                layoutParams.setMargins(DensityUtil.dip2px(mContext, 15),
                        DensityUtil.dip2px(mContext, 5),
                        DensityUtil.dip2px(mContext, 15),
                        DensityUtil.dip2px(mContext, 5));
                frescoImg.setLayoutParams(layoutParams);
                // The path comes from datasetBeans at the page index, which lines up with urls
                // because both follow the dataset order.
                if (isRound) {
                    frescoImg.loadUrlRound(datasetBeans.get(position).getPath(), mContext);
                } else {
                    frescoImg.loadUrl(datasetBeans.get(position).getPath());
                }
            }
        });
        // Each page inflates plugins_item_banner, whose image view has id fresco_img; null passes
        // no tip texts.
        banner_plugins.setData(R.layout.plugins_item_banner, urls, null);
    }

    private int currentItem;

    @Override
    public void onViewDetachedFromWindow(BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner != null) {
            // Remembers the page before auto-play stops, so reattachment can return to it.
            currentItem = holder.banner.getCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            // Unlike BannerCommonAdapter, auto-play restarts here even when there is only one
            // page.
            holder.banner.setCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            // The layout given to the constructor must contain a BGABanner with this id, since
            // onBindViewHolder uses the banner without a null check.
            banner = (BGABanner) itemView.findViewById(R.id.banner_plugins_corners);
        }
    }
}
