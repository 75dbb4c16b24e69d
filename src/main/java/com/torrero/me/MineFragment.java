/*
 * Shows the signed-in user's profile screen: the avatar, nickname, level badge, experience bar,
 * friend, fan, share and history counts, an advert banner, and a list of menu panels, all filled
 * from one user-centre POST request. initView finds the widgets and wires the collapsing header,
 * initData creates the empty model objects, initAdapter binds panelList to the RecyclerView, and
 * bindView plus onResume trigger requestData, whose success callback parses the JSON into mineData
 * and pushes it into every widget. The isRefresh flag decides whether a response is applied, and
 * the attached activity must implement OnFragmentInteractionListener so an experience result can
 * switch tabs.
 */
package com.torrero.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseFragment;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.MyCommentActivity;
import com.torrero.me.adapter.MineAdapter;
import com.torrero.me.entity.MineData;
import com.torrero.me.moduleitem.CustomerServiceActivity;
import com.torrero.me.moduleitem.ExpActivity;
import com.torrero.me.moduleitem.FocusWXActivity;
import com.torrero.me.moduleitem.InviteFriendsActivity;
import com.torrero.me.moduleitem.MyReferencesActivity;
import com.torrero.me.moduleitem.MyShareActivity;
import com.torrero.me.moduleitem.PersonalSettingActivity;
import com.torrero.me.moduleitem.SignInActivity;
import com.torrero.me.moduleitem.SubordinateActivity;
import com.torrero.msg.MsgListActivity;
import com.torrero.network.ICallBack;
import com.torrero.other.FSActivity;
import com.torrero.other.GZActivity;
import com.torrero.other.ZJActivity;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 我的界面
 */

public class MineFragment extends BaseFragment {

    AppBarLayout appBarLayout;
    ImageView hyicon;
    TextView friendsCount;
    TextView fansCount;
    ImageView msgIcon;
    TextView shareCount;//分享作品数
    TextView viewLogCount;//浏览记录数
    TextView tvme;
    RelativeLayout reltitle;
    RelativeLayout relbg;
    FaceBookImageView backgroundImage;
    ImageView imsset;
    LinearLayout signInLayout;//签到
    TextView expText;//经验
    ProgressBar expProgress;//经验进度条
    private FaceBookImageView img_head;
    private TextView appNameTv;


    /**
     * Lives inside the header view inflated by initHeadView, not the fragment layout, so it is
     * only visible once the header is added to the adapter.
     */
    BGABanner banner;
    View transbg;
    private SwipeRefreshLayout refreshLayout;//刷新控件
    private RecyclerView recyclerView;
    private IBaseModel model;
    private MineAdapter adapter;
    private MineData mineData;//从服务端拿到的原始数据
    private List<MineData.PanelBean> panelList;// 具体的控件项数据列表
    /**
     * Header view for the RecyclerView, inflated once in initHeadView and re-added on each
     * successful refresh.
     */
    private View view;
    /**
     * Set to true right before every request, and cleared by the first success callback that
     * applies data, so a response arriving while it is false is parsed only for its status and
     * otherwise ignored.
     */
    private boolean isRefresh = false;
    private OnFragmentInteractionListener mListener;
    /**
     * Read from shared preferences with an empty default; banner links containing it open the
     * in-app shop instead of the plain web view.
     */
    String docking_shop_url;
    LinearLayout linfs;
    LinearLayout lingz;
    LinearLayout linfx;
    LinearLayout zjLayout;

    @Override protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Only looks up views and attaches listeners here; the header inflation and RecyclerView setup
     * are wrapped so that a failure there is logged and reported instead of crashing, while the
     * remaining click bindings still run.
     */
    @Override protected void initView() {

        hyicon        = (ImageView) findViewWithId(R.id.ff);
        friendsCount  = (TextView) findViewWithId(R.id.sof);
        fansCount     = (TextView) findViewWithId(R.id.slr);
        msgIcon       = (ImageView) findViewWithId(R.id.immsg);
        shareCount    = (TextView) findViewWithId(R.id.ste);
        viewLogCount  = (TextView) findViewWithId(R.id.pso);
        msgIcon.setOnClickListener(this);
        tvme = (TextView) findViewWithId(R.id.tvme);
        reltitle = (RelativeLayout) findViewWithId(R.id.reltitle);

        imsset = (ImageView) findViewWithId(R.id.imsset);
        backgroundImage = (FaceBookImageView) findViewWithId(R.id.background);
        signInLayout = (LinearLayout) findViewWithId(R.id.tz);
        signInLayout.setOnClickListener(this);
        imsset.setOnClickListener(this);
        expText = (TextView) findViewWithId(R.id.ej);
        expProgress = (ProgressBar) findViewWithId(R.id.gty);
        expText.setOnClickListener(this);
        expProgress.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewWithId(R.id.refresh_layout);
        // Moves the pull-to-refresh spinner 80dp down so it shows below the top of the header
        // rather than under the status area.
        refreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(context, 80));
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(
                context));

        appBarLayout = (AppBarLayout) findViewWithId(R.id.appbarlayout);
        relbg = (RelativeLayout) findViewWithId(R.id.relbg);


        img_head        = (FaceBookImageView) findViewWithId(R.id.rg);
        appNameTv       = (TextView) findViewWithId(R.id.oc);
        CollapsingToolbarLayout toolbarLayout =
                (CollapsingToolbarLayout) findViewWithId(R.id.collaps);
        toolbarLayout.setContentScrimResource(R.color.colorWhite);
        toolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(context, R.color
                .colorTrans));
        toolbarLayout.setExpandedTitleColor(0x00000000);
        toolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        toolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF333333"));
        toolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses, down to minus totalScrollRange; the listener maps that to a fraction that
        // fades the title bar in and shifts text and icons from white to dark.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int
                    verticalOffset) {
                // Pull-to-refresh is allowed only when the header is fully open, otherwise a
                // downward swipe would refresh instead of expanding the app bar.
                if (verticalOffset >= 0) {
                    //完全展开状态
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
                //当前滑动的距离
                float abs = Math.abs(verticalOffset);
                //总距离
                float totalScrollRange = appBarLayout.getTotalScrollRange();

                // At offset 0 the title bar is fully transparent and the title and both icons are
                // white, so they read over the background image.
                if (abs <= 0) {
                    reltitle.setAlpha(0);
                    tvme.setTextColor(Color.parseColor("#FFFFFF"));
                    msgIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                    imsset.setColorFilter(Color.parseColor("#FFFFFF"));
                } else if (abs < totalScrollRange) {

                    // In the middle range the fraction is abs / totalScrollRange, e.g. offset -100
                    // with a range of 200 gives 0.5: title bar alpha 0.5, text colour halfway from
                    // white to #333333 and icon tint halfway from white to #7a7a7a.
                    Log.i("alphaaaaa", "onOffsetChanged: " + Math.min(abs / totalScrollRange,
                            1));

                    Log.i("alphaaaaa", "-1: " + (1 - Math.min((abs / totalScrollRange), 1)));


                    //背景渐变

                    reltitle.setAlpha(Math.min(abs / totalScrollRange, 1));
                    //文字颜色渐变
                    Integer evaluate = (Integer) CommonUtils.evaluateColor(Math.min(abs /
                                    totalScrollRange,
                            1), Color.parseColor("#FFFFFF"), Color.parseColor("#333333"));
                    tvme.setTextColor(evaluate);

                    //图标的渐变
                    Integer iconevaluate = (Integer) CommonUtils.evaluateColor(Math.min(abs /
                                    totalScrollRange,
                            1), Color.parseColor("#FFFFFF"), Color.parseColor("#7a7a7a"));

                    imsset.setColorFilter(iconevaluate);
                    msgIcon.setColorFilter(iconevaluate);

                    // Snaps to the final colours once the fraction reaches 0.996, e.g. abs 249 of
                    // a 250 range, so rounding in the interpolation never leaves the bar slightly
                    // faded near full collapse.
                    if (Math.min(abs / totalScrollRange, 1) >= 0.996) {
                        reltitle.setAlpha(1);
                        tvme.setTextColor(Color.parseColor("#333333"));
                        imsset.setColorFilter(Color.parseColor("#7a7a7a"));
                        msgIcon.setColorFilter(Color.parseColor("#7a7a7a"));
                    }

                } else if (abs >= totalScrollRange) {

                    // Fully collapsed or beyond the range: same end state as the snap above.
                    reltitle.setAlpha(1);
                    tvme.setTextColor(Color.parseColor("#333333"));
                    imsset.setColorFilter(Color.parseColor("#7a7a7a"));
                    msgIcon.setColorFilter(Color.parseColor("#7a7a7a"));
                }
            }
        });

        // Any exception while building the list or header is printed and sent to crash reporting
        // rather than thrown.
        try {
            recyclerView = (RecyclerView) findViewWithId(R.id.rv_mine);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper
                    .VERTICAL, false));
            recyclerView.setFocusable(false);
            initHeadView();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        //粉丝
        linfs = (LinearLayout) findViewWithId(R.id.linfs);
        // The four count blocks route clicks through widgetClick, which switches on their ids.
        linfs.setOnClickListener(this);

        //关注
        lingz = (LinearLayout) findViewWithId(R.id.lingz);
        lingz.setOnClickListener(this);

        //分享
        linfx = (LinearLayout) findViewWithId(R.id.linfx);
        linfx.setOnClickListener(this);

        //足迹
        zjLayout = (LinearLayout) findViewWithId(R.id.linzj);
        zjLayout.setOnClickListener(this);


    }

    /**
     * Builds the list header holding the advert banner, fixed at 96dp tall and full width, and
     * installs the banner's click and fill callbacks; it needs an attached activity because the
     * inflater comes from getActivity.
     */
    private void initHeadView() {
        view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.item_header_mine, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtil.dip2px(context, 96)));
        view.setFocusableInTouchMode(true);
        banner = view.findViewById(R.id.fgh);

        //广告点击
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String
                    model, int position) {
                // The banner data is built from mineData.getAdvert() in the same order, so
                // position indexes straight back into that advert list to get its link.
                String link = mineData.getAdvert().get(position).getLink();
                // With an empty stored prefix the shop check is skipped and every link opens in
                // WebActivity.
                if (!docking_shop_url.isEmpty() && link.contains(docking_shop_url)) {
                    ShopActivity2.start(getActivity(), link);
                } else {
                    WebActivity.start(context, link);
                }
            }
        });
        //设置广告的适配器
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String
                    model, int position) {
                FaceBookImageView facebookimg = itemView.findViewById(R.id.facbook);

                // Each banner image fills its item with 15dp margins on the left and right.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                facebookimg.setLayoutParams(params);

                facebookimg.loadUrl(model);
            }
        });
    }

    private void bindHeadData() {

    }

    /**
     * Creates empty data so clicks and list binding before the first response work on blank
     * objects rather than null; panelList must exist before initAdapter hands it to the adapter.
     */
    @Override protected void initData() {
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
        panelList = new ArrayList<>();
        model = new BaseModelImpl();

        mineData = new MineData();
    }

    /**
     * Starts the first load immediately and reuses the same path for pull-to-refresh.
     */
    @Override protected void bindView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        refreshData();
    }

    /**
     * The adapter is constructed on panelList itself, so clearing and refilling that list in
     * requestData changes what the adapter shows; recyclerView must already be set by initView.
     */
    @Override protected void initAdapter() {
        adapter = new MineAdapter(R.layout.item_mine, panelList);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rel_click:
                        // Only the row's rel_click child reacts; the panel's type picks the screen
                        // and its link is passed along for types that open a URL.
                        itemClick(panelList.get(position).getType(), panelList.get(position)
                                .getLink());
                        break;
                    default:
                }

            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * When offline, no request is made; the spinner is stopped and the no-network view replaces
     * the list only if nothing has been loaded yet, so cached panels stay visible.
     */
    private void refreshData() {
        if (!CommonUtils.isNetworkConnected(getContext())) {
            null_net_layout.setVisibility(panelList.size() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(panelList.size() == 0 ? View.GONE : View.VISIBLE);
            refreshLayout.setRefreshing(false);
        } else {
            isRefresh = true;
            requestData();
        }
    }

    /**
     * 设置系统状态栏的透明度
     */
    private void setSystemBarAlpha(int alpha) {
        if (alpha >= 250) {
            alpha = 255;
        }
        transbg.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Dispatches clicks for every view registered with setOnClickListener(this) in initView, keyed
     * by view id.
     */
    @Override protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tz:
                startActivity(new Intent(getAttachActivity(), SignInActivity.class));
                break;
            case R.id.ej:
            case R.id.gty:

                // Request code 24 is matched in onActivityResult to react when the experience
                // screen finishes with RESULT_OK.
                startActivityForResult(new Intent(getAttachActivity(), ExpActivity.class), 24);

                break;

            case R.id.immsg:
                startActivity(new Intent(getActivity(), MsgListActivity.class));
                break;
            case R.id.imsset:

                //个人设置
                Intent intent = new Intent(getContext(), PersonalSettingActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole parsed MineData as a Parcelable under personalinfo; before the
                // first successful load it is the empty object from initData.
                bundle.putParcelable("personalinfo", mineData);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.linfs:
                startActivity(new Intent(getActivity(), FSActivity.class));
                break;

            case R.id.linfx:
                startActivity(new Intent(getContext(), MyShareActivity.class));
                break;

            case R.id.lingz:
                startActivity(new Intent(getActivity(), GZActivity.class));
                break;

            case R.id.linzj:
                startActivity(new Intent(getActivity(), ZJActivity.class));
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the experience screen asks the host activity to switch to
        // the dynamic tab.
        if (resultCode == Activity.RESULT_OK && requestCode == 24) {
            mListener.goToDynamicFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isRefresh = true;
        requestData();
    }

    /**
     * Posts the shared common parameters plus wx_user_id and, on status "1", fills all profile
     * widgets and the panel list; any other status is forwarded to onFailed with the server
     * message.
     */
    private void requestData() {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        model.doPostData("https://api.shop.example/index/user_center?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("MineFragment==", result);
                    JSONObject obj = new JSONObject(result);
                    // The status field is compared as the string "1", so a numeric or missing
                    // status falls to the else branch or the JSON exception handler.
                    if (obj.getString("status").equals("1")) {
                        // Hides a leftover no-network view once a request succeeds.
                        if (null_net_layout.getVisibility() == View.VISIBLE) {
                            null_net_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // Gson maps the data object onto MineData; counts, level and experience
                        // are read from it as strings.
                        if (isRefresh) {
                            isRefresh = false;
                            Gson gson = new Gson();
                            mineData = gson.fromJson(obj.getJSONObject("data").toString(), new
                                    TypeToken<MineData>() {
                            }.getType());

                            friendsCount.setText(mineData.getCensus().getFriends_num());
                            fansCount.setText(mineData.getCensus().getFans_num());
                            shareCount.setText(mineData.getCensus().getShare_num());

                            viewLogCount.setText(mineData.getCensus().getView_log_num());
                            // Levels "1" to "6" each select a badge icon; any other value leaves
                            // the previous icon in place.
                            switch (mineData.getLevel()) {
                                case "1":
                                    hyicon.setImageResource(R.mipmap.ic_hyxt);
                                    break;
                                case "2":
                                    hyicon.setImageResource(R.mipmap.ic_hyqt);
                                    break;
                                case "3":
                                    hyicon.setImageResource(R.mipmap.ic_hyby);
                                    break;
                                case "4":
                                    hyicon.setImageResource(R.mipmap.ic_hyhj);
                                    break;
                                case "5":
                                    hyicon.setImageResource(R.mipmap.ic_hybj);
                                    break;

                                case "6":
                                    hyicon.setImageResource(R.mipmap.ic_hyzs);
                                    break;

                            }
                            List<String> img = new ArrayList<>();

                            // Collects advert image URLs in server order, which the banner click
                            // handler relies on for its position lookup.
                            for (MineData.AdvertBean ad : mineData.getAdvert()) {
                                img.add(ad.getImg());
                            }
                            banner.setData(R.layout.layout_facebookimg, img, null);
                            backgroundImage.loadUrl(mineData.getBackground().getImg());
                            img_head.loadUrl(mineData.getHeadimgurl());
                            appNameTv.setText(mineData.getNickname());
                            TextView Level = (TextView) findViewWithId(R.id.yx);
                            Level.setText(mineData.getLevel());

                            TextView experience = (TextView) findViewWithId(R.id.ej);
                            experience.setText(context.getString(R.string.str_exp) + "：" + mineData
                                    .getExp() + "/" + mineData.getLevel_exp());
                            // Both experience values come as strings and are parsed to ints for
                            // the bar, e.g. exp "30" and level_exp "100" fill it to 30 percent.
                            expProgress.setMax(Integer.valueOf(mineData.getLevel_exp()));
                            expProgress.setProgress(Integer.valueOf(mineData.getExp()));
                            bindHeadData();
                            // Replacing the contents of the shared list keeps the adapter pointing
                            // at the same list object.
                            panelList.clear();
                            panelList.addAll(mineData.getPanel());
                            if (panelList.size() == 0) {
                                null_data_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                null_data_layout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setNewData(panelList);
                                // Headers are removed before adding so repeated refreshes do not
                                // stack the same header view more than once.
                                adapter.removeAllHeaderView();
                                adapter.addHeaderView(view);

                            }
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // A non-success status goes through the same failure path as a network
                        // error, stopping the spinner and showing the message.
                        onFailed(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String err) {
                refreshLayout.setRefreshing(false);
                // Exceptions from showing the toast are swallowed, so reporting a failure never
                // crashes the fragment.
                try {
                    Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Maps panel type strings to screens; "webview" uses the platform introduction link from
     * mineData, while "yszc" and "yhxy" open the link carried by the panel itself, and unknown
     * types do nothing.
     */
    private void itemClick(String type, String url) {
        switch (type) {
            case "invite":
                //邀请朋友
                Intent intent = new Intent(getContext(), InviteFriendsActivity.class);
                intent.putExtra("headimgUrl", mineData.getHeadimgurl());
                startActivity(intent);
                break;
            case "focus":
                startActivity(new Intent(getContext(), FocusWXActivity.class));
                break;
            case "webview":
                WebActivity.start(getActivity(), mineData.getPlatform_introduce_link());
                break;
            case "referrer":
                //我的介绍人
                startActivity(new Intent(getContext(), MyReferencesActivity.class));
                break;
            case "service":
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                break;
            case "setting":
                //个人设置
                Intent intent2 = new Intent(getContext(), PersonalSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("personalinfo", mineData);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case "comment":
                //我的评论
                startActivity(new Intent(getContext(), MyCommentActivity.class));
                break;
            case "member":
                //我的下属
                startActivity(new Intent(getContext(), SubordinateActivity.class));
                break;
            case "share":
                //我的分享
                startActivity(new Intent(getContext(), MyShareActivity.class));
                break;
            case "yszc":
                WebActivity.start(getActivity(), url);
                break;
            case "yhxy":
                WebActivity.start(getActivity(), url);
                break;
            // Unrecognised panel types are ignored so new server-side types do not crash the list.
            default:
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context fails
        // immediately with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " +
                    "OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the activity.
        mListener = null;
    }


    //动态
    public interface OnFragmentInteractionListener {
        /**
         * Called by onActivityResult after the experience screen returns RESULT_OK.
         */
        void goToDynamicFragment();
    }
}
