/*
 * Shows an XBanner carousel of rounded images as a single vlayout row laid out by a new
 * LinearLayoutHelper. The constructor copies each model's path into urls. Binding sets the page
 * transformer, the click handler, the image loader, auto-play and clip-children mode before
 * handing the URL list to the banner. Clicks pass the link of the entry at the page index to the
 * click listener, which must be set beforehand. The attach and detach hooks keep the page in
 * currentItem through XBanner's getter and setter and pause auto-play while the row is detached.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class BannerSty5Adapter extends DelegateAdapter.Adapter<BannerSty5Adapter.BannerViewHolder> {

    private Context mContext;

    /**
     * Built once from models in order, so an XBanner page index also indexes models.
     */
    private List<String> urls = new ArrayList<>();
    private OnHomeExternalClickListener listener;
    private List<ModelBean.DatasetBean> models;

    public BannerSty5Adapter(Context context, List<ModelBean.DatasetBean> models) {
        mContext = context;
        this.models = models;

        if (models != null) {
            for (ModelBean.DatasetBean datasetBean : models) {
                urls.add(datasetBean.getPath());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is fixed for every instance of this adapter rather than passed in by the
        // caller.
        return 30;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner5, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {
        XBanner banner = holder.banner;
        banner.setPageTransformer(Transformer.Default);
        // The click handler indexes models by the page position, relying on urls having been built
        // in the same order.
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View itemView, int position) {
                listener.onItemClick(models.get(position).getLink());
            }
        });

        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, String model, View itemView, int position) {
                // The cast requires the root view of layout_fresco_imageview to be a
                // FaceBookImageView, since the item view itself is used as the image.
                FaceBookImageView frescoView = (FaceBookImageView) itemView;
                // model is the page's URL string taken from urls, loaded as a rounded image.
                frescoView.loadUrlRound(model, mContext,10);
            }
        });

        banner.setAutoPlayAble(true);
        banner.setIsClipChildrenMode(true);
        // Data is supplied after the transformer, listener, loader and modes are set, so the pages
        // are built with that configuration.
        banner.setBannerData(R.layout.layout_fresco_imageview, urls);
    }

    private int currentItem;

    @Override
    public void onViewDetachedFromWindow(BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner != null) {
            // XBanner exposes its page through getBannerCurrentItem, which is saved before
            // auto-play stops.
            currentItem = holder.banner.getBannerCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            // Restores the saved page before restarting auto-play; on the first attach,
            // currentItem is still 0.
            holder.banner.setBannerCurrentItem(currentItem);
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


    /**
     * Caches the XBanner found by id banner5 in plugins_layout_banner5.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        XBanner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            banner = (XBanner) itemView.findViewById(R.id.banner5);
        }
    }
}
