/*
 * Supplies one vlayout section showing the dataset's images in an XBanner with autoplay and
 * clip-children mode, and reports a page click to an OnHomeExternalClickListener as the matching
 * bean's link. urls is filled from each bean's path in list order, so page position i matches
 * models entry i. Attach and detach resume or stop autoplay and carry the page index across
 * through currentItem.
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

import java.util.ArrayList;
import java.util.List;

public class BannerSty7Adapter extends DelegateAdapter.Adapter<BannerSty7Adapter.BannerViewHolder> {
    private List<ModelBean.DatasetBean> models;
    private Context mContext;
    private OnHomeExternalClickListener listener;
    /**
     * Created at declaration, so a null models list still leaves an empty, non-null url list.
     */
    private List<String> urls = new ArrayList<>();
    private int currentItem;


    public BannerSty7Adapter(Context mContext, List<ModelBean.DatasetBean> models) {
        this.mContext = mContext;
        this.models = models;
        if (models != null) {
            for (ModelBean.DatasetBean modelBean : models) {
                urls.add(modelBean.getPath());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner7, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        holder.banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // position indexes models, whose order urls copies; the listener must be set with
                // setBannerClickListener beforehand.
                listener.onItemClick(models.get(position).getLink());
            }
        });
        holder.banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, String urlstr, View view, int position) {
                // The page view is the inflated layout_fresco_imageview7, so its root has to be a
                // FaceBookImageView for this cast to succeed.
                FaceBookImageView faceBookImageView = (FaceBookImageView) view;
                faceBookImageView.loadUrl(urlstr);
                faceBookImageView.loadUrlRound(urlstr, mContext, 10);
            }
        });
        // Autoplay and clip mode are configured before setBannerData hands over the url list and
        // the page layout.
        holder.banner.setAutoPlayAble(true);
        holder.banner.setIsClipChildrenMode(true);
        holder.banner.setBannerData(R.layout.layout_fresco_imageview7, urls);
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {
        XBanner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner7);
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewDetachedFromWindow(BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner != null) {
            // Store the shown page and stop autoplay while off the window; onViewAttachedToWindow
            // puts that page back before autoplay restarts.
            currentItem = holder.banner.getBannerCurrentItem();
            holder.banner.stopAutoPlay();

        }
    }

    @Override
    public void onViewAttachedToWindow(BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            holder.banner.setBannerCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type of 44 for the single row.
        return 44;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
