/*
 * Shows a BGABanner carousel with a caption under each image as a single vlayout row. It uses a
 * caller-supplied LayoutHelper and view type and a fixed row layout. The constructor builds
 * parallel url and title lists from the dataset, skipping a null dataset. Binding sizes each image
 * to 163 dp full width, and clicks pass the entry's link to the click listener, which must be set
 * first. The attach and detach hooks keep the page in currentItem and stop or restart auto-play.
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

public class BannerSty2Adapter extends DelegateAdapter.Adapter<BannerSty2Adapter.BannerViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private OnHomeExternalClickListener listener;

    /**
     * urls and titles get exactly one entry per model in the same order, so index i in either
     * list, or in models, refers to the same entry.
     */
    private List<String> urls=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    private List<ModelBean.DatasetBean> models;

    public BannerSty2Adapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, List<ModelBean.DatasetBean> models) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mViewTypeItem = viewTypeItem;
        this.models=models;

        if (models != null) {
            for (ModelBean.DatasetBean datasetBean : models) {
                urls.add(datasetBean.getPath());
                titles.add(datasetBean.getTitle());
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
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, final int position) {
        BGABanner banner = holder.banner;
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The page index selects the model whose link is reported; this assumes models is
                // unchanged since construction.
                listener.onItemClick(models.get(position).getLink());
            }
        });
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                FaceBookImageView frescoImg = (FaceBookImageView) itemView.findViewById(R.id.fresco_img);
                // The height is 163 dp converted to pixels, with no margins, so the image spans
                // the full page width.
                frescoImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 163)));
                frescoImg.loadUrl(models.get(position).getPath());
            }
        });
        // titles is passed as the tip list, giving each page the title of its own entry.
        banner.setData(R.layout.plugins_item_banner, urls, titles);
    }

    private int currentItem;

    @Override
    public void onViewDetachedFromWindow(BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner != null) {
            // Captures the page before auto-play stops, so reattaching can resume there.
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

    public void setBannerClickListener(OnHomeExternalClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Caches the banner found by id banner_plugins in plugins_layout_banner.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            banner = (BGABanner) itemView.findViewById(R.id.banner_plugins);
        }
    }
}
