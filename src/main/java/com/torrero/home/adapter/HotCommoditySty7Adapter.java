/*
 * Shows one home-page block as an XBanner carousel, in which each page shows a product image,
 * title and price. Image URLs are collected from the dataset once, in the constructor, and passed
 * to the banner as its data, while titles, prices and click links are read from the dataset by the
 * same page index. The current page is stored on detach and restored on attach through the
 * bannerCurrentItem field. Product taps send a link to the listener set through
 * setExternalClickListener.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class HotCommoditySty7Adapter extends DelegateAdapter.Adapter<HotCommoditySty7Adapter.TestAdapterViewHolder> {
    private OnHomeExternalClickListener externalClickListener;
    private Context mContext;
    /**
     * Built in dataset order, so index i here and index i in datasetBeans describe the same
     * product.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Holds the banner page across detach and attach; it starts at 0, so the first attach shows
     * the first page.
     */
    private int bannerCurrentItem = 0;
    private ModelBean modelBean;
    private List<ModelBean.DatasetBean> datasetBeans;

    public HotCommoditySty7Adapter(Context context, ModelBean modelBean) {
        this.mContext = context;
        this.modelBean = modelBean;
        this.datasetBeans=modelBean.getDataset();
        // A null dataset leaves urls empty, so the banner gets no pages and none of the
        // index-based callbacks below run.
        if (datasetBeans!=null){
            for (ModelBean.DatasetBean bean:datasetBeans){
                urls.add(bean.getPath());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return new LinearLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_rq7, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, final int position) {
        final XBanner banner = holder.banner;
        //轮播逻辑
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The banner position indexes datasetBeans directly, which works because urls
                // follows the same order.
                externalClickListener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, String model, View view, int position) {
                // view is one page inflated from plugins_item_gfh, and model is that page's entry
                // from urls.
                FaceBookImageView iv = view.findViewById(R.id.igh);
                iv.loadUrl(model, ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                TextView textView = view.findViewById(R.id.tlk);
                textView.setText(datasetBeans.get(position).getTitle());
                TextView textView1 = view.findViewById(R.id.yg);
                // The price text is the preprice value with a yuan sign in front, so a preprice of
                // 59 shows as ¥59.
                textView1.setText("¥" + datasetBeans.get(position).getPreprice());
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Any page change, whether from a swipe or from auto-play, halts automatic
                // rotation.
                banner.stopAutoPlay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Auto-play is turned on and the data is set, and then rotation is halted right away, so
        // once bound the banner only changes pages when the user swipes.
        banner.setAutoPlayAble(true);
        banner.setIsClipChildrenMode(true);
        banner.setBannerData(R.layout.plugins_item_gfh, urls);
        banner.stopAutoPlay();
    }

    @Override
    public void onViewDetachedFromWindow(HotCommoditySty7Adapter.TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner != null) {
            // Saves the page shown at the moment the block leaves the window, so the restore below
            // can return to it.
            bannerCurrentItem = holder.banner.getBannerCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            // Restores the saved page and keeps rotation halted after the block comes back into
            // view.
            holder.banner.setBannerCurrentItem(bannerCurrentItem);
            holder.banner.stopAutoPlay();
        }
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    @Override
    public int getItemCount() {
        // The carousel is one row of the outer list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 86;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        XBanner banner;

        TestAdapterViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.xbba);
        }
    }
}
