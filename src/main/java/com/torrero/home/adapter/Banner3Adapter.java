/*
 * Supplies a one-row section to a vlayout DelegateAdapter that shows a BGABanner carousel of
 * images, one page per dataset entry's path. The constructor copies the paths into bannerUrls
 * once. onBindViewHolder wires three callbacks around that list: a click sends the entry's link to
 * the click listener, a fill loads the page image, and a page change sends the URL and the
 * background view to the change listener. The attach and detach hooks save the page in currentItem
 * and stop or restart auto-play. Both listeners must be set before the banner is clicked or a page
 * is selected, because the callbacks call them without a null check.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnBannerChangeListener;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.qbafb.ibrarybasic.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class Banner3Adapter extends DelegateAdapter.Adapter<Banner3Adapter.BannerViewHolder> {

    private OnHomeExternalClickListener listener;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private OnBannerChangeListener changeListener;

    /**
     * Holds paths in the same order as datasetBeans, so one banner position indexes both lists
     * alike; it is built only in the constructor and does not follow later changes to
     * datasetBeans.
     */
    private ArrayList<String> bannerUrls;
    List<ModelBean.DatasetBean> datasetBeans;
    public Banner3Adapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, List<ModelBean.DatasetBean> datasetBeans) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mViewTypeItem = viewTypeItem;
        this.datasetBeans=datasetBeans;
        bannerUrls=new ArrayList<>();
        // The list is iterated directly, so datasetBeans must not be null here.
        for (ModelBean.DatasetBean datasetBean : datasetBeans) {
            bannerUrls.add(datasetBean.getPath());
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
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner3, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {

        BGABanner banner_plugins = holder.banner;
        banner_plugins.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The banner's page index is used on datasetBeans, which relies on bannerUrls
                // having been filled in the same order.
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        banner_plugins.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                FaceBookImageView frescoImg = (FaceBookImageView) itemView.findViewById(R.id.fresco_img);
                // The image is given a fixed 134 dp height and 15 dp side margins, each converted
                // to pixels for the current screen; if dip2px scales by 3, that is 402 px high
                // with 45 px margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 134));
                layoutParams.setMargins(DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15), 0);
                frescoImg.setLayoutParams(layoutParams);
                // The last two arguments are passed as 0 for every page.
                frescoImg.loadUrl(bannerUrls.get(position), ScalingUtils.ScaleType.FIT_XY, 0, 0);
            }
        });
        // Each page inflates plugins_item_banner with one URL as its model, and null passes no tip
        // texts.
        banner_plugins.setData(R.layout.plugins_item_banner, bannerUrls, null);
        banner_plugins.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The change listener gets the newly selected page's URL together with this
                // holder's background view, so it can update that view per page.
                changeListener.onItemChange(bannerUrls.get(i), holder.v_bg);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Shared by the single row this adapter reports; it starts at 0, so the first attach shows the
     * first page.
     */
    private int currentItem;

    /**
     * Saving the page before stopping auto-play lets reattachment resume where the carousel left
     * off instead of restarting.
     */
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
            // After jumping to the saved page, the selection is replayed through the banner for
            // that index so the page-change handling runs for it, and auto-play then resumes.
            holder.banner.onPageSelected(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener){
        this.listener=listener;
    }
    public void setBannerChangeListener(OnBannerChangeListener changeListener){
        this.changeListener=changeListener;
    }

    /**
     * The whole carousel is a single RecyclerView item; its pages are handled inside the banner,
     * not as adapter rows.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Looks up the banner and the background image by id once when the row is inflated, so binding
     * does not search the view tree again.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner banner;
        FaceBookImageView v_bg;

        BannerViewHolder(View itemView) {
            super(itemView);
            banner = (BGABanner) itemView.findViewById(R.id.banner_plugins);
            v_bg = (FaceBookImageView) itemView.findViewById(R.id.v_bg);
        }
    }
}
