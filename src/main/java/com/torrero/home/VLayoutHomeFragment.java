/*
 * Home screen that loads models through DataPresenterImpl and lays them out with VLayout's
 * DelegateAdapter inside a pull-to-refresh container. A pull, or autoRefresh, sets isRefresh and
 * asks the presenter for the index model. When getModelListData arrives while isRefresh is set, it
 * replaces the RecyclerView with a new one, empties mAdapters, has ModelDataBindHelper bind the
 * models, and installs whatever adapters addAdapter collected. isRefresh is shared state: it also
 * pauses back-to-top tracking and is cleared on success or in requestFail. The host Activity must
 * implement OnFragmentInteractionListener. The header buttons open messages, the scanner or
 * search, or scroll the list to the top.
 */
package com.torrero.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.torrero.R;
import com.torrero.base.BaseFragment;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.DelegateInterface;
import com.torrero.home.iview.ModelIview;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.torrero.home.presenter.DataPresenterImpl;
import com.torrero.home.presenter.DelegatePresenterImpl;
import com.torrero.home.presenter.ModelDataBindHelper;
import com.torrero.im.IMActivityRxJava;
import com.torrero.other.ScanActivity;
import com.torrero.other.SearchActivity;
import com.torrero.shop.ShopActivity2;
import com.torrero.util.CommonUtils;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.RecycleUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * VLayout布局基础框架
 */
public class VLayoutHomeFragment extends BaseFragment implements DelegateInterface.HelperListener, ModelIview,
        OnHomeExternalClickListener {
    /**
     * This is the host Activity, set in onAttach and cleared in onDetach. initDefault forwards to
     * it.
     */
    private OnFragmentInteractionListener mListener;
    private VirtualLayoutManager layoutManager;


    private CompositeDisposable compositeDisposable;
    /**
     * A new pool is created on each applied refresh. It is null until the first data load, so
     * setViewPool does nothing before then.
     */
    RecyclerView.RecycledViewPool viewPool;
    RecyclerView.OnScrollListener onScrollListener;
    private DataPresenterImpl dataPresenter;
    private RecyclerView mRecyclerView;
    private List<DelegateAdapter.Adapter> mAdapters;
    private MarqueeView marqueeView;
    private RefreshLayout mRefreshLayout;
    private ModelDataBindHelper bindHelper;
    private FrameLayout framelayout;
    private int firstItemPosition;
    /**
     * This is true from the start of a refresh until getModelListData applies data or requestFail
     * ends it. It gates both data application and scroll tracking.
     */
    private boolean isRefresh;
    private RelativeLayout upBack;
    /**
     * This is a copy of the last applied model list. Its size decides which of the offline view
     * and the list is shown when a refresh runs without a network.
     */
    private List<ModelBean> modelList;
    private ImageView img_red_point;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vlauout_home;
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewWithId(R.id.refreshl);
        mRefreshLayout.setDragRate(.6f);
        framelayout = findViewWithId(R.id.framelayout);
        // requireNonNull throws if the layout has no refresh header, and the cast fails unless the
        // header is a MaterialHeader.
        MaterialHeader matHead = Objects.requireNonNull((MaterialHeader) mRefreshLayout.getRefreshHeader());
        //设置刷新头部色彩
        matHead.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        RelativeLayout rel_msg = findViewWithId(R.id.rel_msg);
        rel_msg.setOnClickListener(this);
        rel_msg.setVisibility(View.VISIBLE);
        RelativeLayout rel_scan = findViewWithId(R.id.rel_scan);
        rel_scan.setOnClickListener(this);
        img_red_point = findViewWithId(R.id.img_red_point);
        upBack = findViewWithId(R.id.upb);
        upBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mAdapters = new LinkedList<>();
        DelegatePresenterImpl delegatePresenter = new DelegatePresenterImpl(getActivity(), this);
        dataPresenter = new DataPresenterImpl(context, this, wx_user_id);
        bindHelper = new ModelDataBindHelper(context, delegatePresenter, this);
        modelList = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                // When offline, the no-network view appears only if nothing has loaded yet, and
                // the list stays visible if it has data. The refresh then ends as failed without
                // calling the presenter. isRefresh stays true, so scroll tracking stays paused
                // until a later load or failure clears it.
                if (!CommonUtils.isNetworkConnected(getContext())) {
                    null_net_layout.setVisibility(modelList.size() == 0 ? View.VISIBLE : View.GONE);
                    // the list view is only created once data has arrived
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(modelList.size() != 0 ? View.VISIBLE : View.GONE);
                    }
                    mRefreshLayout.finishRefresh(false);
                    return;
                }
                // The response is applied only through getModelListData, and only while isRefresh
                // is still true.
                dataPresenter.get_index_model();
            }
        });
        onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible position passes 5:
                // position 6 shows it and position 5 hides it.
                if (!isRefresh) {
                    firstItemPosition = RecycleUtils.getFirstItemPosition(recyclerView);
                    upBack.setVisibility(firstItemPosition > 5 ? View.VISIBLE : View.GONE);
                }
            }
        };

        //自动刷新
        mRefreshLayout.autoRefresh();
        int notification_msg_num = (int) SpfUtils.get(context, "notification_msg_num", 0);
        // Only a stored value of exactly 1 shows the badge. A missing key reads as 0 and hides it.
        if (notification_msg_num == 1) {
            img_red_point.setVisibility(View.VISIBLE);
        } else {
            img_red_point.setVisibility(View.GONE);
        }
        //绑定搜索
        this.<View>findViewWithId(R.id.search).setOnClickListener(this);

    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.rel_msg:
                // Opening messages clears the badge before the screen changes.
                img_red_point.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), IMActivityRxJava.class));
                break;
            case R.id.rel_scan:
                // Request code 23 must match the code checked in onRequestPermissionsResult, which
                // opens the scanner once permission is granted.
                if (checkPermission(Manifest.permission.CAMERA)) {
                    startActivity(new Intent(context, ScanActivity.class));
                } else {
                    requestPermission(VLayoutHomeFragment.this, new String[]{Manifest.permission.CAMERA}, 23);
                }

                break;
            case R.id.search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.upb:
                // Jumps to the first position without animation, and only if a layout manager is
                // attached.
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(0);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void initDefault() {
        mListener.changeModel();
    }

    @Override
    public void initModel() {
        dataPresenter.get_model();
    }

    @Override
    public void getModelListData(List<ModelBean> dataList) {
        // Data that arrives while no refresh is pending is ignored.
        if (isRefresh) {
            framelayout.removeAllViews();
            // Each applied refresh builds a new RecyclerView, layout manager, view pool and
            // DelegateAdapter. The new view replaces the old one in framelayout, and the scroll
            // listener is attached to it again.
            mRecyclerView = new RecyclerView(context);
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
            mRecyclerView.setVerticalScrollBarEnabled(true);
            layoutManager = new VirtualLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);
            // we set a recycled view pool here as we have nested recycler view so we can optimize
            // recycled view pool
            viewPool = new RecyclerView.RecycledViewPool();
            mRecyclerView.setRecycledViewPool(viewPool);

            DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
            //set the adapter for recycler view
            mRecyclerView.setAdapter(delegateAdapter);
            mRecyclerView.addOnScrollListener(onScrollListener);
            framelayout.addView(mRecyclerView);

            delegateAdapter.removeAdapters(mAdapters);
            // isRefresh is cleared here, so scroll tracking resumes for the new list.
            isRefresh = false;
            // mAdapters is emptied before bindData, so setAdapters below receives only the
            // adapters inserted during this bind through addAdapter.
            mAdapters.clear();
            delegateAdapter.clear();

            modelList.clear();
            // The new data is copied into modelList, which the offline check in onRefresh later
            // relies on.
            modelList.addAll(dataList);
            bindHelper.bindData(modelList);
            delegateAdapter.setAdapters(mAdapters);
            delegateAdapter.notifyDataSetChanged();
            null_net_layout.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh(true);
        }
    }

    //====================接口方法=================
    @Override
    public void setViewPool(int viewType, int max) {
        if (viewPool != null) {
            viewPool.setMaxRecycledViews(viewType, max);
        }
    }

    @Override
    public void addAdapter(int position, DelegateAdapter.Adapter adapter) {
        // The adapter is inserted at the given index of the shared list. An index larger than the
        // current size throws IndexOutOfBoundsException.
        this.mAdapters.add(position, adapter);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Subscriptions are collected here so that onDestroy can clear them all at once.
        this.compositeDisposable.add(disposable);
    }

    @Override
    public void onItemClick(String uid) {
        // Both click callbacks open the same shop screen for the given uid.
        ShopActivity2.start(getActivity(), uid);
    }

    @Override
    public void onCommonClick(String uid) {
        ShopActivity2.start(getActivity(), uid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23) {
            // Any denied entry counts as a refusal. An empty result array counts as granted and
            // opens the scanner.
            boolean rj = false;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    rj = true;
                }
            }
            if (rj) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast
                        .LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(getAttachActivity());
            } else {
                startActivity(new Intent(context, ScanActivity.class));
            }
        }
    }

    @Override
    public void requestFail() {
        // Only a refresh that is still pending is ended. Clearing isRefresh makes a late
        // getModelListData be ignored and resumes scroll tracking.
        if (mRefreshLayout != null && isRefresh) {
            mRefreshLayout.finishRefresh(false);
            isRefresh = false;
        }
    }

    @Override
    public void toast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setMarquee(MarqueeView marqueeView) {
        // The marquee is kept only so that onDestroy can stop it rolling.
        this.marqueeView = marqueeView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This flag acts once: when it is set, the badge is hidden and the flag is written back as
        // false.
        boolean isGoneRed = (boolean) SpfUtils.get(context, "isGoneRed", false);
        if (isGoneRed) {
            img_red_point.setVisibility(View.GONE);
            SpfUtils.put(context, "isGoneRed", false);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters are unbound first, then the marquee is stopped and all collected
        // subscriptions are cleared.
        dataPresenter.unBind();
        bindHelper.unbind();
        if (marqueeView != null) {
            marqueeView.stopRoll();
            marqueeView = null;
        }
        compositeDisposable.clear();
        compositeDisposable = null;
    }

    /**
     * 显示角标
     */
    public void showRedPoint() {
        img_red_point.setVisibility(View.VISIBLE);
    }

    public void scrollTo(int postion) {
        // Logs the first completely visible position, then scrolls. Any exception from
        // scrollToPosition is caught and logged instead of thrown.
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        Log.i("vlayout_scrollTo", "scrollTo: " + firstItem);
        try {
            mRecyclerView.scrollToPosition(postion);
        } catch (Exception e) {
            Log.i("vlayout_scrollTo", "scrollTo: " + e.getMessage());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void changeModel();
    }

    public void refresh() {
        // Runs the same path as a manual pull, including the offline check.
        mRefreshLayout.autoRefresh();
    }

}
