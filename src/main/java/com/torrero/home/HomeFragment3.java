/*
 * Shows a home feed: a header with a banner, shortcut buttons, a chat preview with red dots, and a
 * paged list of materials below it, all driven through HomePresenter. A refresh starts in the
 * refresh layout's listener. It checks the network and asks the presenter for the index model.
 * Results come back through the HomeIView callbacks: initDefault resets paging and requests page
 * 1, and getHomeDataAndNotifyUI either replaces the list and rebuilds the header or appends a
 * page. The adapter shares materialsBeanList with the fragment and puts the header at adapter
 * position 0, so list index i is adapter position i + 1. Like changes are broadcast on EventBus as
 * DZNotify and picked up again by dzMsg.
 */
package com.torrero.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.lbsd.sharesdklib.BaseShare;
import com.torrero.R;
import com.torrero.base.BaseFragment;
import com.torrero.dynamic.DynamicDetailActivity;
import com.torrero.dynamic.VideoDetailActivity;
import com.torrero.eventbus.DZNotify;
import com.torrero.home.entity.HomeDataBean;
import com.torrero.home.iview.HomeIView;
import com.torrero.home.presenter.HomePresenter;
import com.torrero.im.IMActivityRxJava;
import com.torrero.me.moduleitem.CustomerServiceActivity;
import com.torrero.me.moduleitem.FocusWXActivity;
import com.torrero.other.ScanActivity;
import com.torrero.other.SearchActivity;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.torrero.util.CommonUtils;
import com.torrero.view.CustomSmartLoadMoreView;
import com.torrero.view.OneKeyShareDialog;
import com.torrero.wechatutil.AppInfo;
import com.torrero.wechatutil.AppVersionUtils;
import com.torrero.wechatutil.OneKeyShareHelper;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.mddb.dblibrary.dao.MessageDao;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.TimeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the HomeIView the presenter reports into, and as the click listener handed to the
 * header buttons and the scan and search views.
 */
public class HomeFragment3 extends BaseFragment implements View.OnClickListener, HomeIView {
    private OneKeyShareDialog shareDialog;
    private OneKeyShareHelper shareHelper;
    /**
     * Copy of the stored "isFirstClickOneKeyShare" preference, read again on every share click;
     * true makes the click show shareDialog instead of sharing at once.
     */
    private boolean isFirstClickOneKeyShare;
    private RefreshLayout mRefreshLayout;
    private HomeAdapterGrid adapter;
    /**
     * The same list instance is given to the adapter, so clearing or adding here changes what the
     * adapter shows.
     */
    private List<HomeDataBean.MaterialsBean> materialsBeanList;
    private HomePresenter presenter;
    /**
     * Index of the item whose share button was last tapped; the share dialog callbacks read it
     * later, after the dialog closes.
     */
    private int listClickPosition;
    private View headView;
    /**
     * True from initDefault until the next data or failure callback; it chooses between the
     * replace path and the append path in getHomeDataAndNotifyUI.
     */
    private boolean isRefresh = false;
    /**
     * Next page to request; initDefault resets it to 1 and every successful response adds one,
     * including a response with an empty page.
     */
    private int pageIndex;
    private HomeDataBean homeDataBean;
    private RecyclerView recyclerView;
    private BGABanner banner;
    /**
     * Makes the first response reload the chat preview even when it is not a refresh.
     */
    private boolean isFirstIn = true;
    private TextView timeTv, welcomeTv, appNameTv;
    /**
     * Filled from panel entry 0 on each refresh; until then the shop button passes an empty link.
     */
    private String shopLink = "";
    /**
     * Filled from panel entry 2 on each refresh; until then the introduce button passes an empty
     * link.
     */
    private String introduceLink = "";
    /**
     * Red dot in the header; every place that changes it changes img_red_pointTitle the same way.
     */
    private ImageView img_red_point;
    private ImageView img_red_pointTitle;
    private MessageDao messageDao;
    BaseShare baseShare;
    private MarqueeView marqueeView;
    private OnFragmentInteractionListener mListener;
    private CompositeDisposable compositeDisposable;
    private FaceBookImageView headImageview;
    private LinearLayout linear_dynamic_title;
    private RelativeLayout rel_anfenbao;

    public HomeFragment3() {
    }

    @Override
    protected int getLayoutId() {
        // EventBus rejects a second registration of the same subscriber, so the check lets the
        // layout be requested again without throwing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        img_red_pointTitle = findViewWithId(R.id.img_red_point);
        mRefreshLayout = findViewWithId(R.id.smartRefresh);
        mRefreshLayout.setDragRate(0.6f);
        ((MaterialHeader) Objects.requireNonNull(mRefreshLayout.getRefreshHeader())).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));

        recyclerView = findViewWithId(R.id.rv);
        recyclerView.setFocusable(false);
        LinearLayoutManager layoutManage = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManage);
        //扫一扫
        RelativeLayout relScan = view.findViewById(R.id.rel_scan);
        //我的消息
        RelativeLayout relMsg = findViewWithId(R.id.rel_msg);
        // Only the scan button gets a listener here; the message button found above gets its
        // listener on each refresh in getHomeDataAndNotifyUI.
        relScan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Gathers the disposables the presenter hands back through addDisposable, so onDestroy can
        // clear them together.
        compositeDisposable = new CompositeDisposable();
        shareDialog = new OneKeyShareDialog(context);
        shareHelper = new OneKeyShareHelper(context);
        messageDao = new MessageDao(context);
        // The presenter takes this fragment as its view, so its results arrive in the HomeIView
        // methods below.
        presenter = new HomePresenter(context, this, wx_user_id);
        materialsBeanList = new ArrayList<>();
        baseShare = new BaseShare(context);
    }

    @Override
    protected void initAdapter() {
        adapter = new HomeAdapterGrid(R.layout.item_dynamic_home, materialsBeanList, getActivity());
        recyclerView.setAdapter(adapter);
        // Builds the header views, but the header is added to the adapter only when a refresh
        // succeeds.
        inithead();
    }

    private void inithead() {
        // Any exception while building the header is printed and reported to the crash reporter
        // instead of being thrown.
        try {
            // Inflating with a null parent drops the layout params of the root, so the next line
            // sets full width and wrapped height explicitly.
            headView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.item_header_home, null);
            headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            headView.setFocusableInTouchMode(true);
            banner = headView.findViewById(R.id.banner_view);
            ImageView img_notice = headView.findViewById(R.id.img_notice);
            ThemeUtils.setThemeColor(context, img_notice);

            rel_anfenbao = headView.findViewById(R.id.rel_anfenbao);

            headImageview = headView.findViewById(R.id.img_head);
            //充满FitCenter
            headImageview.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            img_red_point = headView.findViewById(R.id.imgredpoint);
            appNameTv = headView.findViewById(R.id.tv_appName);
            welcomeTv = headView.findViewById(R.id.tv_welcome);
            timeTv = headView.findViewById(R.id.tv_time);
            marqueeView = headView.findViewById(R.id.marquee);
            ImageView imgLineBlue = headView.findViewById(R.id.img_line_blue);
            ThemeUtils.setThemeColor(context, imgLineBlue);
            LinearLayout lrShop = headView.findViewById(R.id.lr_shop);
            LinearLayout lrIntroduce = headView.findViewById(R.id.lr_introduce);
            LinearLayout lrService = headView.findViewById(R.id.lr_service);
            LinearLayout lrFoucsWx = headView.findViewById(R.id.lr_foucswx);
            RelativeLayout rel_shop = headView.findViewById(R.id.rel_shop);
            RelativeLayout rel_introduce = headView.findViewById(R.id.rel_introduce);
            RelativeLayout rel_service = headView.findViewById(R.id.rel_service);
            RelativeLayout rel_foucswx = headView.findViewById(R.id.rel_foucswx);

            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_shop);
            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_introduce);
            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_service);
            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_foucswx);
            lrShop.setOnClickListener(this);
            lrIntroduce.setOnClickListener(this);
            lrService.setOnClickListener(this);
            lrFoucsWx.setOnClickListener(this);
            linear_dynamic_title = headView.findViewById(R.id.linear_dynamic_title);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void bindView() {
        // Both dialog buttons collect the image URLs of the item at listClickPosition and start a
        // one-key share with the version name of the first app found. They differ in two ways:
        // iSee stores the preference as false so later shares skip the dialog, while
        // continueToRemind leaves it set and closes the dialog itself.
        shareDialog.setListener(new OneKeyShareDialog.OnBindClickListener() {
            @Override
            public void iSee() {
                // The toast below says WeChat is not installed, so an empty result stops the share
                // here.
                List<AppInfo> lsit = AppVersionUtils.getAppInfo(context, 1);
                if (lsit.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Once stored as false, every later share click goes straight to startOneKeyShare
                // without the dialog.
                SpfUtils.put(context, "isFirstClickOneKeyShare", false);
                List<String> stringList = new ArrayList<>();
                for (HomeDataBean.MaterialsBean.ImagesBean ib : materialsBeanList.get(listClickPosition).getImages()) {
                    stringList.add(ib.getUrl());
                }
                shareHelper.startOneKeyShare(listClickPosition, stringList, materialsBeanList.get(listClickPosition).getContent(), lsit.get(0).versionName);
            }

            @Override
            public void continueToRemind() {
                List<AppInfo> lsit = AppVersionUtils.getAppInfo(context, 1);
                if (lsit.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> stringList = new ArrayList<>();
                for (HomeDataBean.MaterialsBean.ImagesBean ib : materialsBeanList.get(listClickPosition).getImages()) {
                    stringList.add(ib.getUrl());
                }
                shareDialog.cancel();
                shareHelper.startOneKeyShare(listClickPosition, stringList, materialsBeanList.get(listClickPosition).getContent(), lsit.get(0).versionName);
            }
        });


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Loading more is turned off after an empty page, so each refresh turns it back
                // on.
                mRefreshLayout.setEnableLoadMore(true);
                // Runs the network check 50 ms later on the thread that created this Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isNetworkConnected(getContext())) {
                            // When offline, the no-network layout replaces the list only if no
                            // items are loaded yet; items already shown stay visible, and the
                            // refresh ends as failed.
                            null_net_layout.setVisibility(materialsBeanList.size() == 0 ? View.VISIBLE : View.GONE);
                            recyclerView.setVisibility(materialsBeanList.size() == 0 ? View.GONE : View.VISIBLE);
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            // isRefresh is not set here; it becomes true only when initDefault
                            // runs.
                            presenter.get_index_model();
                        }
                    }
                }, 50);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // isRefresh stays false on this path, so the response is appended; pageIndex
                // already points past the last page received.
                presenter.requestHomeData(pageIndex);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here the position indexes materialsBeanList directly, while the
                // notifyItemChanged calls below add one to step past the header.
                HomeDataBean.MaterialsBean item = materialsBeanList.get(position);
                // Only is_video equal to "1" opens the video detail; any other value opens the
                // dynamic detail. getThumb() must not be null.
                if (item.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(getActivity(), item.getId(), item.getCustom_link());
                } else {
                    DynamicDetailActivity.start(getActivity(), item.getId(), item.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.img_share) {//分享
                    // The text is copied to the clipboard before the WeChat check, so it is copied
                    // even when the share stops there.
                    CommonUtils.copyText(context, materialsBeanList.get(position).getContent());
                    List<AppInfo> lsit = AppVersionUtils.getAppInfo(context, 1);
                    if (lsit.size() == 0) {
                        Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listClickPosition = position;
                    // The preference defaults to true, so the very first share shows the dialog.
                    Boolean isFirst = (Boolean) SpfUtils.get(context, "isFirstClickOneKeyShare", true);
                    isFirstClickOneKeyShare = isFirst;
                    if (isFirstClickOneKeyShare) {
                        shareDialog.show();
                    } else {
                        List<String> stringList = new ArrayList<>();
                        for (HomeDataBean.MaterialsBean.ImagesBean ib : materialsBeanList.get(position).getImages()) {
                            stringList.add(ib.getUrl());
                        }
                        shareHelper.startOneKeyShare(position, stringList, materialsBeanList.get(position).getContent(), lsit.get(0).versionName);
                    }
                    // The share count is reported on both the dialog path and the direct path, but
                    // only after an app was found.
                    presenter.setShareNum(materialsBeanList.get(position).getId());
                } else if (view.getId() == R.id.tv_dz) {//点赞
                    // is_do_like "0" sends "add" and any other value sends "del"; the position is
                    // passed back so notifyDzNum can update the same row.
                    presenter.dz(materialsBeanList.get(position).getId(), "material", materialsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del", position);
                } else if (view.getId() == R.id.lpd) {
                    if (getActivity() != null)
                        ShopActivity2.start(getActivity(), materialsBeanList.get(position).getCustom_link());
                }
            }
        });
        // The refresh listener is set above, so this call goes through onRefresh and starts the
        // first load.
        mRefreshLayout.autoRefresh();
        // Icon and app name come from preferences, so they show before any network data arrives.
        headImageview.loadUrl((String) SpfUtils.get(context, "app_icon", ""));
        appNameTv.setText((String) SpfUtils.get(context, "app_name", ""));
        // Only a stored value of exactly 1 shows both dots; the default of 0, or any other value,
        // hides them.
        if ((int) SpfUtils.get(context, "notification_msg_num", 0) == 1) {
            img_red_point.setVisibility(View.VISIBLE);
            img_red_pointTitle.setVisibility(View.VISIBLE);
        } else {
            img_red_point.setVisibility(View.GONE);
            img_red_pointTitle.setVisibility(View.GONE);
        }

        //搜索
        LinearLayout relSearch = findViewWithId(R.id.search);
        relSearch.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // The lr_* ids belong to the header buttons, while rel_scan and search belong to the
        // fragment layout.
        switch (v.getId()) {
            case R.id.lr_foucswx://关注微信公众号
                FocusWXActivity.start(context);
                break;
            case R.id.lr_introduce://平台介绍/使用说明
                WebActivity.start(context, introduceLink);
                break;
            case R.id.lr_service://客服咨询
                CustomerServiceActivity.start(context);
                break;
            case R.id.lr_shop://母店
                ShopActivity2.startForResult(getActivity(), shopLink);
                break;
            case R.id.rel_scan://扫一扫
                // Without camera permission it asks for it with request code 23, and
                // onRequestPermissionsResult opens the scanner if the request is granted.
                if (checkPermission(Manifest.permission.CAMERA)) {
                    startActivity(new Intent(context, ScanActivity.class));
                } else {
                    requestPermission(this, new String[]{Manifest.permission.CAMERA}, 23);
                }
                break;
            case R.id.search://搜索
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23) {
            // Set to true as soon as any entry in grantResults is PERMISSION_DENIED.
            boolean havePermissionAllow = false;
            for (int g : grantResults) {
                if (g == PackageManager.PERMISSION_DENIED) {
                    havePermissionAllow = true;
                    break;
                }
            }
            if (havePermissionAllow) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                // After the refusal toast, the user is sent to the permission screen through
                // CommonUtils.
                CommonUtils.intentPermissionActivity(getAttachActivity());
            } else {

                startActivity(new Intent(context, ScanActivity.class));
            }
        }
    }

    @Override
    public void initDefault() {
        // Marks the coming response as a refresh, so getHomeDataAndNotifyUI replaces the list
        // instead of appending, and restarts paging at 1.
        isRefresh = true;
        pageIndex = 1;
        presenter.requestHomeData(pageIndex);
    }

    @Override
    public void initModel() {
        // mListener is null after onDetach, and then this callback does nothing.
        if (mListener != null) {
            mListener.homechangeModel();
        }
    }

    /**
     * 获取welcome_msg聊天解析
     */
    @Override
    public void getWelcome_msg() {
        // Emotion codes become image spans; text longer than 15 characters shows its first 15
        // followed by "...". A 20-character message, for example, shows characters 0 to 14 and
        // then "...", while 15 characters or fewer show whole.
        String messageText = homeDataBean.getWelcome_msg();
        SpannableString spannableString = SpanStringUtils.convertEmotionString(context, welcomeTv, messageText);
        welcomeTv.setText(spannableString.length() > 15 ? spannableString.subSequence(0, 15) + "..." : spannableString);
        // The time is cleared because this text comes from the data load, not from a pushed
        // message with a time.
        timeTv.setText("");
    }

    @Override
    public void setTimeTv(String time) {
        timeTv.setText(time);
    }

    @Override
    public void showReminderText(String reminderText) {
        welcomeTv.setText(reminderText);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Held until onDestroy clears the container.
        compositeDisposable.add(disposable);
    }

    @Override
    public void getHomeDataAndNotifyUI(HomeDataBean homeDataBean) {
        try {
            // Kept so getWelcome_msg can read the welcome message later.
            this.homeDataBean = homeDataBean;
            // Data has arrived, so the no-network layout from an earlier offline refresh gives way
            // to the list.
            if (null_net_layout.getVisibility() == View.VISIBLE) {
                null_net_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The chat preview reloads on the first response and on every refresh, but not on
            // load-more pages.
            if (isFirstIn || isRefresh) {
                presenter.getChatMsgToWelcomeTv(messageDao);
                isFirstIn = false;
            }

            if (isRefresh) {
                //banner
                final List<String> bannerList = new ArrayList<>();
                bannerList.clear();
                final List<HomeDataBean.BannerBean> bannerBeanList = homeDataBean.getBanner();

                // With no banner entries, the banner is hidden and its delegate and adapter are
                // left as they were.
                if (bannerBeanList.size() > 0) {
                    for (HomeDataBean.BannerBean b : bannerBeanList) {
                        bannerList.add(b.getPath());
                    }

                    //banner设置
                    banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                            // The banner position indexes bannerBeanList from this same response,
                            // which bannerList was built from, so link and image line up.
                            ShopActivity2.start(getActivity(), bannerBeanList.get(position).getLink());
                        }
                    });
                    //加载广告图片
                    banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                            FaceBookImageView sdv = itemView.findViewById(R.id.sdv_item_fresco_content);
                            sdv.loadUrl(model);
                        }
                    });
                    // item_banner must contain sdv_item_fresco_content for fillBannerItem; null
                    // passes no tips.
                    banner.setData(R.layout.item_banner, bannerList, null);
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }

                //安分宝
                rel_anfenbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        img_red_point.setVisibility(View.GONE);
                        img_red_pointTitle.setVisibility(View.GONE);
                        startActivity(new Intent(getContext(), IMActivityRxJava.class));
                    }
                });
                //微信聊天信息
                RelativeLayout relMsg = findViewWithId(R.id.rel_msg);
                relMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        img_red_point.setVisibility(View.GONE);
                        img_red_pointTitle.setVisibility(View.GONE);
                        startActivity(new Intent(getContext(), IMActivityRxJava.class));
                    }
                });
                // The panel needs at least three entries; with fewer, get throws, the catch below
                // reports it, and the rest of the refresh, including finishRefresh, is skipped.
                shopLink = homeDataBean.getPanel().get(0).getLink();//母店
                introduceLink = homeDataBean.getPanel().get(2).getLink();//平台介绍

                if (homeDataBean.getPublic_msg() != null && marqueeView != null) {
                    marqueeView.setContent(homeDataBean.getPublic_msg());
                }

                // Cleared here so the next response, from load more, goes to the append branch.
                isRefresh = false;
                materialsBeanList.clear();
                materialsBeanList.addAll(homeDataBean.getMaterials());
                adapter.setNewData(materialsBeanList);
                //刷新时一定时不能忘记加banner
                adapter.removeAllHeaderView();
                adapter.addHeaderView(headView);
                mRefreshLayout.finishRefresh(true);
            } else {
                // An empty page ends loading more until the next refresh turns it back on.
                if (homeDataBean.getMaterials().size() == 0) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    // One is added for the header row; for example, with 10 items loaded and 5 new
                    // ones, the insert covers adapter positions 11 to 15.
                    int positionStart = materialsBeanList.size() + 1;
                    int items = homeDataBean.getMaterials().size();
                    materialsBeanList.addAll(homeDataBean.getMaterials());
                    adapter.notifyItemRangeInserted(positionStart, items);
                    mRefreshLayout.finishLoadMore();
                }
            }
            // The dynamic title is hidden whenever the list ends up empty.
            linear_dynamic_title.setVisibility(materialsBeanList.size() == 0 ? View.GONE : View.VISIBLE);
            // Advances after both branches: a refresh leaves 2 as the next page, and an empty page
            // still advances it.
            pageIndex++;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void requestFail() {
        // A failed refresh ends the refresh and drops refresh mode; otherwise the failure is
        // marked on both the load-more footer and the adapter.
        if (isRefresh) {
            mRefreshLayout.finishRefresh(false);
            isRefresh = false;
        } else {
            mRefreshLayout.finishLoadMore(false);
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "isGoneRed" flag is consumed once: it hides both dots and is then stored back as
        // false.
        if ((Boolean) SpfUtils.get(context, "isGoneRed", false)) {
            img_red_point.setVisibility(View.GONE);
            img_red_pointTitle.setVisibility(View.GONE);
            SpfUtils.put(context, "isGoneRed", false);
        }
    }

    @Override
    public void toast(String msg) {
        // Any exception raised while showing the toast is reported to the crash reporter and not
        // thrown.
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in getLayoutId.
        EventBus.getDefault().unregister(this);
        if (marqueeView != null) {
            // Rolling stops before the reference is dropped.
            marqueeView.stopRoll();
            marqueeView = null;
        }
        if (shareHelper != null) {
            shareHelper = null;
        }
        if (compositeDisposable != null) {
            // clear disposes everything added through addDisposable.
            compositeDisposable.clear();
        }
    }

    /**
     * 消息推送
     *
     * @param time    消息时间
     * @param welcome 消息内容
     */
    public void showRedPoint(String welcome, String time) {
        welcomeTv.setText(welcome);
        // For a null time, String.valueOf returns "null", and that string is what TimeUtils
        // receives.
        String messageTime = TimeUtils.getTimeStateNew(String.valueOf(time));
        timeTv.setText(messageTime);
        img_red_point.setVisibility(View.VISIBLE);
        img_red_pointTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDzNum(String num, int position) {
        // The flag is flipped locally instead of taken from the server: "0" becomes "1", and any
        // other value becomes "0". The server count replaces like_num, and the row is refreshed at
        // position + 1 because of the header.
        HomeDataBean.MaterialsBean b = materialsBeanList.get(position);
        if (b.getIs_do_like().equals("0")) {
            b.setIs_do_like("1");
        } else {
            b.setIs_do_like("0");
        }
        b.setLike_num(num);
        adapter.notifyItemChanged(position + 1);
        // 发送点赞变化事件
        DZNotify dzNotify = new DZNotify(num, b.getId(), b.getIs_do_like());
        // This fragment is itself subscribed, so dzMsg also receives this event and sets the same
        // values again.
        EventBus.getDefault().post(dzNotify);
    }

    //详情界面点赞数在这里也要更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dzMsg(DZNotify dzNotify) {
        // Matches by id and updates every matching row, refreshing adapter position i + 1 for each
        // one.
        for (int i = 0; i < materialsBeanList.size(); i++) {
            if (materialsBeanList.get(i).getId().equals(dzNotify.getId())) {
                materialsBeanList.get(i).setIs_do_like(dzNotify.getIsdolike());
                materialsBeanList.get(i).setLike_num(dzNotify.getNum());
                adapter.notifyItemChanged(i + 1);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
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
        // Cleared so initModel does nothing after the fragment leaves its activity.
        mListener = null;
    }


    public void refresh() {
        // Goes through the same refresh listener as a pull, including the 50 ms network check.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 首页更换模板
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called through initModel when the presenter reports a model change.
         */
        void homechangeModel();
    }
}
