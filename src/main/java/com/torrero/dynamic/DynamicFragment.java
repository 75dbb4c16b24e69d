/*
 * Shows one category's feed of materials in a pull-to-refresh list with paged load-more, and can
 * put an ad banner above it. The automatic refresh in bindView resets to page 1 and asks
 * DynamicPresenter for data. The DynamicIView callbacks getDynamicDataAndNotifyUI and getTotalPage
 * then either rebuild the banner, RecyclerView and adapter, or append a page; getTotalPage also
 * advances the page counter. Like clicks go through presenter.dz to notifyDzNum, which posts a
 * DZNotify. The EventBus subscribers keep like and comment counts in step with other screens, and
 * registration is paired between getLayoutId and onDestroy.
 */
package com.torrero.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.lbsd.sharesdklib.BaseShare;
import com.torrero.R;
import com.torrero.base.BaseFragmentForVP;
import com.torrero.dynamic.adapter.DynamicAdapter;
import com.torrero.dynamic.entity.DynamicBean;
import com.torrero.dynamic.iview.DynamicIView;
import com.torrero.dynamic.presenter.DynamicPresenter;
import com.torrero.eventbus.CommentNumNotify;
import com.torrero.eventbus.DZNotify;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.torrero.util.CommonUtils;
import com.torrero.view.CustomLoadMoreView;
import com.torrero.view.CustomSmartLoadMoreView;
import com.torrero.view.OneKeyShareDialog;
import com.torrero.wechatutil.AppInfo;
import com.torrero.wechatutil.AppVersionUtils;
import com.torrero.wechatutil.OneKeyShareHelper;
import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends BaseFragmentForVP implements DynamicIView {
    private RefreshLayout mRefreshLayout;
    /**
     * Starts true so the first response is handled as a refresh; onRefresh sets it true again and
     * the refresh branch clears it, so any later response is appended as a new page.
     */
    private boolean isRefresh = true;
    private RecyclerView recyclerView;
    /**
     * Page to request next: reset to 1 on refresh and advanced by getTotalPage. With total_page 3:
     * after page 1 it becomes 2, after page 2 it becomes 3, and after page 3 it equals the total,
     * so load-more is disabled.
     */
    private int pageIndex;
    private DynamicPresenter presenter;
    private String categoryId;
    private FrameLayout framelayout;
    /**
     * A single list instance is handed to the adapter and refilled in place, so click handlers and
     * event subscribers can index it directly.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList;
    private LinearLayout nullDataLyout;
    private OneKeyShareDialog shareDialog;
    private OneKeyShareHelper shareHelper;
    private boolean isFirstClickOneKeyShare;
    private int listClickPosition;
    private DynamicAdapter adapter;
    private List<DynamicBean.CategoriesBean> categoriesBeanList = new ArrayList<>();

    private BGABanner banner;
    /**
     * Holds the current category's ads in the same order as the banner images, so the banner click
     * delegate can look up a link by banner position.
     */
    private List<DynamicBean.CategoriesBean.AdArrBean> adArrBeanList = new ArrayList<>();
    /**
     * Only the value "1" makes the banner header get added above the list.
     */
    String ad_button;
    private View bannerHeadView;
    /**
     * Taken from the matched category's model and passed to DynamicAdapter: 2 selects a two-column
     * staggered grid, 3 a fixed-size linear list, and 1 or 4 a plain linear list.
     */
    int adapterType;
    BaseShare baseShare;
    /**
     * Stores the category id in the arguments so it survives re-creation; onCreate reads it back,
     * and each refresh response uses it to pick the matching category.
     */
    public static DynamicFragment newInstance(String categoryId) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
    }

    @Override
    protected int getLayoutId() {
        // The isRegistered check stops a repeated call from registering twice, which EventBus
        // rejects with an exception; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initView() {
        framelayout = (FrameLayout) findViewWithId(R.id.framelayout);
        // Inflated without a parent; getTotalPage adds it to the frame only while the list is
        // empty.
        nullDataLyout = (LinearLayout) getLayoutInflater().inflate(R.layout.null_data_layout, null);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.smart);
        mRefreshLayout.setDragRate(0.5f);
        MaterialHeader mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mMaterialHeader.setColorSchemeColors(ThemeUtils.getThemeColor(context));

        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
        // Inflated once and reused across refreshes as the adapter header, which is why a refresh
        // first detaches it from its old parent.
        bannerHeadView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.view_banner_head, null);
        bannerHeadView.setFocusableInTouchMode(true);
        banner = (BGABanner) bannerHeadView.findViewById(R.id.ire);
        // Links that contain the stored shop URL open in ShopActivity2, and every other link opens
        // in WebActivity.
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                //选中了那个item，进行网页的跳转 提供一个基本的webview
                String shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
                if (shop_url != null) {
                    if (adArrBeanList.get(position).getLink().contains(shop_url)) {
                        ShopActivity2.start(getActivity(), adArrBeanList.get(position).getLink());
                    } else {
                        WebActivity.start(context, adArrBeanList.get(position).getLink());
                    }
                }
            }
        });
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The model is the image path passed to banner.setData; each image gets a 10dp
                // margin on every side and is stretched with FIT_XY.
                FaceBookImageView imgFaceB = (FaceBookImageView) itemView.findViewById(R.id.facbook);
                RelativeLayout.LayoutParams mRLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mRLayoutParams.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
                        DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
                imgFaceB.setLayoutParams(mRLayoutParams);
                imgFaceB.loadUrl(model, ScalingUtils.ScaleType.FIT_XY, 5, 5);
            }
        });

    }

    @Override
    protected void initData() {
        /**
         * 初始化分享View
         */
        shareDialog = new OneKeyShareDialog(context);
        shareHelper = new OneKeyShareHelper(context);
        presenter = new DynamicPresenter(context, this, wx_user_id);
        itemsBeanList = new ArrayList<>();
        baseShare = new BaseShare(context);
    }

    @Override
    protected void bindView() {
        // Both buttons check for WeChat with getAppInfo(context, 1), collect the image URLs of the
        // item at listClickPosition, and start the share with the first app's versionName. Only
        // iSee stores the first-click flag as false, and only continueToRemind closes the dialog
        // first.
        shareDialog.setListener(new OneKeyShareDialog.OnBindClickListener() {
            @Override
            public void iSee() {
                List<AppInfo> appInfo = AppVersionUtils.getAppInfo(context, 1);
                if (appInfo.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                } else {
                    SpfUtils.put(context, "isFirstClickOneKeyShare", false);
                    List<String> imageUrls = new ArrayList<>();
                    for (DynamicBean.MaterialBean.ItemsBean.ImagesBean imagesBean : itemsBeanList.get(listClickPosition).getImages()) {
                        imageUrls.add(imagesBean.getUrl());
                    }
                    shareHelper.startOneKeyShare(listClickPosition, imageUrls, itemsBeanList.get(listClickPosition).getContent(),appInfo.get(0).versionName);
                }
            }

            @Override
            public void continueToRemind() {
                List<AppInfo> appInfo = AppVersionUtils.getAppInfo(context, 1);
                if (appInfo.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> imageUrls = new ArrayList<>();
                    for (DynamicBean.MaterialBean.ItemsBean.ImagesBean imagesBean : itemsBeanList.get(listClickPosition).getImages()) {
                        imageUrls.add(imagesBean.getUrl());
                    }
                    shareDialog.cancel();
                    shareHelper.startOneKeyShare(listClickPosition, imageUrls, itemsBeanList.get(listClickPosition).getContent(),appInfo.get(0).versionName);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A previous last page may have turned load-more off, so each refresh turns it
                // back on.
                mRefreshLayout.setEnableLoadMore(true);//数据解除 满了的状态
                if (!CommonUtils.isNetworkConnected(getContext())) {
                        // When offline, the no-network layout is shown only if nothing is loaded
                        // yet, and the refresh is finished as failed without touching the page
                        // state.
                        null_net_layout.setVisibility(itemsBeanList.size()==0?View.VISIBLE:View.GONE);
                    mRefreshLayout.finishRefresh(false);
                } else {
                    isRefresh = true;
                    pageIndex = 1;
                    presenter.requestDynamicData(categoryId, pageIndex);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses pageIndex as getTotalPage already advanced it after the previous response,
                // so no increment happens here.
                presenter.requestDynamicData(categoryId, pageIndex);
            }
        });
        // Runs onRefresh, so the first load goes through the same path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void notifyData() {
        // The adapter stays null until the first refresh response builds it.
        if (itemsBeanList != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void requestFail() {

    }


    @Override
    public void getDynamicDataAndNotifyUI(DynamicBean dynamicBean) {
        if(null_net_layout.getVisibility()== View.VISIBLE){
            null_net_layout.setVisibility(View.GONE);
        }
        // The refresh branch rebuilds the banner, the RecyclerView and the adapter from scratch,
        // then replaces the item list.
        if (isRefresh) {
            adArrBeanList.clear();
            categoriesBeanList.clear();
            categoriesBeanList.addAll(dynamicBean.getCategories());
            List<String> images = new ArrayList<>();
            for (DynamicBean.CategoriesBean catesory : categoriesBeanList) {
                // Only the category whose id equals categoryId supplies ads, the button flag and
                // the model; if none matches, the ads stay empty and adapterType keeps its
                // previous value.
                if (categoryId.equals(catesory.getId())) {
                    adArrBeanList.addAll(catesory.getAd_arr());
                    ad_button = catesory.getAd_button();
                    adapterType = Integer.valueOf(catesory.getModel());
                }
            }
            for (DynamicBean.CategoriesBean.AdArrBean adArr : adArrBeanList) {
                images.add(adArr.getPath());
            }
            // Auto-play only makes sense with two or more images, and onResume applies the same
            // rule.
            if (images.size() > 1) {
                banner.setAutoPlayAble(true);
            } else {
                banner.setAutoPlayAble(false);
            }
            banner.setData(R.layout.layout_facebookimg, images, null);
            // Drops the old RecyclerView, and anything else in the frame such as the empty-data
            // view, before a fresh one is built and added.
            framelayout.removeAllViews();
            adapter = null;
            recyclerView = new RecyclerView(context);
            recyclerView.setClipToPadding(false);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setFocusable(false);
            // layout manager depends on the category's model
            if (adapterType == 2) {
                recyclerView.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5),
                        DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10));
                final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // When scrolling stops and position 1 is the first fully visible item in either
                // column, span assignments are recomputed so the two columns line up again near
                // the top.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        int[] positions = new int[2];
                        layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                            layoutManager.invalidateSpanAssignments();
                        }
                    }
                });
            } else if (adapterType == 3) {
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
            } else if (adapterType == 1 || adapterType == 4) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            // Needs recyclerView and adapterType set just above; it also adds recyclerView to the
            // frame.
            bindAdapter();
            // Clearing and refilling keeps the same list instance that the new adapter received in
            // its constructor.
            itemsBeanList.clear();
            itemsBeanList.addAll(dynamicBean.getMaterial().getItems());
            /**
             * 传入adapter了
             */
            adapter.setNewData(itemsBeanList);
            // Clears earlier headers so the banner is added at most once per refresh.
            adapter.removeAllHeaderView();
            if (!TextUtils.isEmpty(ad_button) && ad_button.equals("1")) {
                // A view can have only one parent, so the reused banner is removed from its
                // previous header container before it is attached again.
                ViewGroup mViewGroup = ((ViewGroup) bannerHeadView.getParent());
                if (mViewGroup != null) {
                    mViewGroup.removeAllViews();
                }
                adapter.addHeaderView(bannerHeadView);
            }

            mRefreshLayout.finishRefresh(true);
            isRefresh = false;
        } else {
            // New items are appended after the old last index, below the header rows.
            int positionStart = itemsBeanList.size();
            itemsBeanList.addAll(dynamicBean.getMaterial().getItems());
            // Example: with 10 items and 1 header row, a page of 5 new items is inserted at
            // adapter position 11 with a count of 5.
            adapter.notifyItemRangeInserted(positionStart + adapter.getHeaderLayoutCount(), itemsBeanList.size() - positionStart);
            mRefreshLayout.finishLoadMore();
        }

    }

    /**
     * Builds the adapter over the shared itemsBeanList, wires the click handlers, and places the
     * RecyclerView into the frame.
     */
    private void bindAdapter() {
        //初始化adapter
        adapter = new DynamicAdapter(itemsBeanList, getActivity(), adapterType);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {//点赞的控件
                    // The like control sends "add" when is_do_like is "0" and "del" otherwise, and
                    // passes the position so notifyDzNum can update the same row.
                    case R.id.lz:
                        presenter.dz(itemsBeanList.get(position).getId(), "material"
                                , itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del", position);
                        break;
                    case R.id.lpd:
                        if (getActivity() != null) {
                            ShopActivity2.start(getActivity(), itemsBeanList.get(position).getCustom_link());
                        }

                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items whose thumb has is_video "1" open the video detail screen and all others
                // open the regular detail screen; both receive material_id and custom_link.
                if (itemsBeanList.get(position).getThumb().getIs_video().equals("1")) {
                    startActivity(new Intent(context, VideoDetailActivity.class)
                            .putExtra("material_id", itemsBeanList.get(position).getId())
                            .putExtra("custom_link", itemsBeanList.get(position).getCustom_link()));
                } else {
                    startActivity(new Intent(context, DynamicDetailActivity.class)
                            .putExtra("material_id", itemsBeanList.get(position).getId())
                            .putExtra("custom_link", itemsBeanList.get(position).getCustom_link()));
                }

            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(adapter);
        framelayout.addView(recyclerView);

    }

    @Override
    public void getTotalPage(String total_page) {
        // Reads the page total from the response and relies on that response's items already being
        // merged into itemsBeanList. A total of 0 turns load-more off.
        int tatoalPage = Integer.valueOf(total_page);
        if (tatoalPage == 0) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            if (pageIndex == tatoalPage) {
                //没数据了
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                ++pageIndex;
            }
        }
        // An empty list hides the RecyclerView and shows the empty-data view in the frame; a
        // non-empty list removes that view.
        if (itemsBeanList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nullDataLyout.setVisibility(View.VISIBLE);
            framelayout.addView(nullDataLyout);
        } else {
            null_data_layout.setVisibility(View.GONE);
            framelayout.removeView(nullDataLyout);
        }

    }

    /**
     * 点赞请求数据成功
     *
     * @param num
     */
    @Override
    public void notifyDzNum(String num, int position) {
        DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
        // The like flag is flipped locally rather than read from the response, while the count
        // comes from the server's num.
        if (itemsBean.getIs_do_like().equals("0")) {
            itemsBean.setIs_do_like("1");
        } else {
            itemsBean.setIs_do_like("0");
        }
        itemsBean.setLike_num(num);
        adapter.notifyDataSetChanged();
        DZNotify dzNotify = new DZNotify(num, itemsBean.getId(), itemsBean.getIs_do_like());
        // The post also reaches this fragment's own dzMsg, which applies the same flag and count
        // to every item with this id.
        EventBus.getDefault().post(dzNotify);
    }


    @Override
    public void toast(String msg) {
        // A toast failure is logged and reported to Bugly instead of being allowed to propagate.
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /***
     * 里面详情页点赞通知这里需要刷新一次
     ***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dzMsg(DZNotify dzNotify) {
        // Updates every item whose id matches, and adds the header count so the adapter position
        // points at the right row.
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getId().equals(dzNotify.getId())) {
                itemsBeanList.get(i).setIs_do_like(dzNotify.getIsdolike());
                itemsBeanList.get(i).setLike_num(dzNotify.getNum());
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * 刷新评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentNum(CommentNumNotify commentNumNotify) {
        // Same id match and header offset as dzMsg, but only the comment count is updated.
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getId().equals(commentNumNotify.getId())) {
                itemsBeanList.get(i).setComment_num(commentNumNotify.getNum());
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in getLayoutId, so events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            // Banner auto-play follows the fragment's visible lifecycle: it restarts on resume
            // only when there is more than one ad, and onPause always stops it.
            if (adArrBeanList.size() > 1) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }
}
