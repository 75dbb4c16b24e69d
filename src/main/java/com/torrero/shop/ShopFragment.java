/*
 * Hosts a shop web page whose URL comes from the fragment arguments, and decides whether to load
 * it directly or first walk the user through binding steps. bindView asks the presenter for
 * binding state, and its callbacks (needToBindWx, doNotNeedToBindWx, getLoggdDataAndJudge) feed
 * judgeBindInfo. judgeBindInfo then shows a phone-binding dialog, requests shop-init or WFX data,
 * or loads the URL with an extra header. Flags set before handing control to another screen make
 * onResume repeat the matching presenter check once. A long press on an image offers to save it on
 * an io thread, with the subscription kept in compositeDisposable until onDestroy. Back gestures
 * step through web history before asking the host to exit.
 */
package com.torrero.shop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aoliliya.x5webview.IX5Webview;
import com.aoliliya.x5webview.X5Webview;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.lbsd.sharesdklib.BaseShare;
import com.torrero.LoggedSyncBean;
import com.torrero.application.Api;
import com.torrero.R;
import com.torrero.base.BaseFragment;
import com.torrero.me.BindMobileActivity;
import com.torrero.shop.entity.ShopInitBean;
import com.torrero.shop.iview.ShopIView;
import com.torrero.shop.presenter.ShopPresenter;
import com.torrero.util.CommonUtils;
import com.torrero.view.BindWxDialog;
import com.torrero.view.ShareDialog;
import com.torrero.view.TwoBtnDialog;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.glide.GlideApp;
import com.qincis.slideback.DefaultSlideView;
import com.qincis.slideback.SlideBack;
import com.qincis.slideback.SlideControlLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ShopIView for presenter callbacks, OnLongClickListener for image long presses on the
 * web view, and IX5Webview for page events such as title, finished URL and share image.
 */
public class ShopFragment extends BaseFragment implements ShopIView, View.OnLongClickListener, IX5Webview {

    private ShopPresenter presenter;
    /**
     * Bundle key under which newInstance stores the URL and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "url";
    private FrameLayout framelayout;
    /**
     * Start URL of the page; stays null when the fragment has no arguments, and judgeBindInfo and
     * setShareInfo use it directly, so create the fragment through newInstance.
     */
    private String url;
    private RelativeLayout rel_more, rel_new_user, rel_go_to_wx;
    private BaseShare baseShare;
    private LinearLayout noUserInfoLinear;
    private TwoBtnDialog dialog;
    private X5Webview webView;
    /**
     * Image URL reported by the page through onBackShareUrl; while null, setShareInfo falls back
     * to the stored "app_icon" preference.
     */
    private String shareUrl = null;
    /**
     * Link, title and description from the last getShopInitData response, shared when
     * btn_find_user is tapped.
     */
    private String shopInitUrl = "";
    private String shopInitTitle = "";
    private String shopInitDescription = "";
    /**
     * The first two come from user_info and are compared with "0" in judgeBindInfo;
     * docking_shop_url is read from preferences in initData.
     */
    private String is_bind_store_init, mobile_exist, docking_shop_url;
    /**
     * Set just before leaving to another screen so onResume reruns requestShopInfo or judgeBindWX
     * once on return.
     */
    private boolean isNeedToRejudge, isNeedToRejudgeBindWx;
    private SavePicDialog savePicDialog;
    /**
     * Image address from the last long press, read later by save on a background thread.
     */
    private String picSaveUrl = "";
    /**
     * Address of the last finished page, used by the share dialog's copy and reload items.
     */
    private String currentUrl = "";
    private BindWxDialog bindWxDialog;
    private CompositeDisposable compositeDisposable;

    /**
     * Full page title before the 8-character cut in setTitle; setShareInfo shares this untruncated
     * value.
     */
    private String titleStr = "";
    private TextView tv_title;

    /**
     * Time of the previous exitApp call, used for the 2000 ms double-press window.
     */
    private long exitTime = 0;

    public ShopFragment() {

    }

    public static ShopFragment newInstance(String url) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url is left null.
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initView() {
        //x5webView
        ((LinearLayout) findViewWithId(R.id.linear_back)).setVisibility(View.GONE);
        ((LinearLayout) findViewWithId(R.id.linear_closed)).setOnClickListener(this);
        tv_title=(TextView)findViewWithId(com.dralevan.libres.R.id.tv_title);
        webView = new X5Webview(getActivity(), this);
        webView.setOnLongClickListener(this);
        //在java代码中通过webView.getX5WebViewExtension()来做判断，如果返回不为null证明当前设备X5内核可用，如果返回为null，则当前环境不可用
        if (webView.getX5WebViewExtension() != null) {
            Log.i("ssshhhoooppp", "initView: x5加载成功");
        } else {
            Log.i("ssshhhoooppp", "initView: x5加载失败");
        }
        framelayout = (FrameLayout) findViewWithId(R.id.framelayout);
        framelayout.addView(webView);
        noUserInfoLinear = (LinearLayout) findViewWithId(R.id.linear_no_user_info);
        rel_more = (RelativeLayout) findViewWithId(R.id.rel_more);
        // Kept hidden until loadUrl has issued a load.
        rel_more.setVisibility(View.GONE);
        rel_more.setOnClickListener(this);
        ((LinearLayout) findViewWithId(R.id.linear_closed)).setOnClickListener(this);
        ((LinearLayout) findViewWithId(R.id.linear_back)).setOnClickListener(this);
        rel_more.setOnClickListener(this);
        Button btnNewUser = (Button) findViewWithId(R.id.btn_new_user);
        Button btnFindUser = (Button) findViewWithId(R.id.btn_find_user);
        btnNewUser.setOnClickListener(this);
        btnFindUser.setOnClickListener(this);
        rel_go_to_wx = (RelativeLayout) findViewWithId(R.id.rel_go_to_wx);
        rel_new_user = (RelativeLayout) findViewWithId(R.id.rel_new_user);
    }


    @Override
    protected void initData() {
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
        baseShare = new BaseShare(context);
        // The presenter receives the wx_user_id value held at this moment.
        presenter = new ShopPresenter(context, this, wx_user_id);
        dialog = new TwoBtnDialog(context);
        // Position 0 opens BindMobileActivity and sets isNeedToRejudge, so onResume calls
        // requestShopInfo on return; position 1 closes the dialog and asks the host to exit.
        dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
            @Override
            public void onClickListener(int postion) {
                switch (postion) {
                    case 0:
                        isNeedToRejudge = true;
                        Intent intent_bind = new Intent(context, BindMobileActivity.class);
                        startActivity(intent_bind);
                        dialog.cancel();
                        break;
                    case 1:
                        dialog.cancel();
                        mListener.onExit();
                        break;
                }
            }
        });
        // Must exist before any save runs, since save adds its subscription here.
        compositeDisposable = new CompositeDisposable();
        initSaveDialog();
    }

    @Override
    protected void bindView() {
        tv_title.setText("商城");
        // Starts the binding check whose presenter callbacks eventually decide what to load.
        presenter.judgeBindWX();
        // A swipe-back gesture on the activity is routed to onBackClick, giving it the same
        // behaviour as the back logic below.
        SlideBack
                .create()
                .slideView(new DefaultSlideView(getContext()))
                .attachToActivity(getAttachActivity())
                .setOnBackListener(new SlideControlLayout.OnBackListener() {
                    @Override
                    public void slideBack() {
                        onBackClick();
                    }
                });
    }

    @Override
    public void cancleProgressBar() {

    }

    @Override
    public void needToBindWx(final LoggedSyncBean bean) {
        if (bindWxDialog == null) {
            bindWxDialog = new BindWxDialog(context);
            bindWxDialog.setListener(new BindWxDialog.OnBindClickListener() {
                @Override
                public void click() {
                    // Raised before sharing so that returning to this fragment makes onResume
                    // rerun judgeBindWX.
                    isNeedToRejudgeBindWx = true;
                    baseShare.setTitle(bean.getShare_info().getTitle());
                    baseShare.setIntroduce(bean.getShare_info().getDescription());
                    baseShare.setShareUrl(bean.getShare_info().getLink());
                    baseShare.setImageUrl(bean.getShare_info().getImage());
                    baseShare.share2WX();
                }
            });
            bindWxDialog.show();
        }
    }

    @Override
    public void doNotNeedToBindWx(LoggedSyncBean bean) {
        if (bindWxDialog != null && bindWxDialog.isShowing()) {
            bindWxDialog.dismiss();
        }
        is_bind_store_init = bean.getUser_info().getIs_bind_store_init();
        mobile_exist = bean.getUser_info().getMobile_exist();
        judgeBindInfo();
    }

    /**
     * Pages matching docking_shop_url need binding checks, and other pages load at once with the
     * header. Example: is_bind_store_init "0" with mobile_exist "0" shows the phone dialog, and
     * with mobile_exist "1" it requests shop init. A non-"0" value with a non-empty wx_user_id
     * requests WFX data. A non-"0" value with an empty wx_user_id does nothing.
     */
    private void judgeBindInfo() {
        if (url.contains(docking_shop_url)) {
            if (is_bind_store_init.equals("0")) {//如果为零，则表示没有绑定
                if (mobile_exist.equals("0")) {
                    showBindDialog("该功能需要绑定手机号");
                } else {
                    presenter.requestShopInit();
                }
            } else if (!wx_user_id.equals("")) {//代表绑定了微信，且获取到了微代理所需信息
                if (noUserInfoLinear.getVisibility() == View.VISIBLE) {
                    noUserInfoLinear.setVisibility(View.GONE);
                    framelayout.setVisibility(View.VISIBLE);
                }
                presenter.requestWFX(url);
            }
        } else {
            // Most loads send the header "afb_alipay_native" = "1"; enterWithNewUser and the share
            // dialog's reload send no extra headers.
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("afb_alipay_native", "1");
            loadUrl(url, headerMap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view can finish any activity request it started.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    private void showBindDialog(String message) {
        dialog.setTitleStr(message);
        dialog.show();
    }

    @Override
    public void getShopInitData(ShopInitBean bean) {
        shopInitUrl = bean.getData().getLink();
        shopInitTitle = bean.getData().getTitle();
        shopInitDescription = bean.getData().getDescription();
        if (bean.getStatus().equals("0")) {
            tv_title.setText("匹配用户信息");
            presenter.requestShopSetting();
        } else {
            if (noUserInfoLinear.getVisibility() == View.VISIBLE) {
                noUserInfoLinear.setVisibility(View.GONE);
                framelayout.setVisibility(View.VISIBLE);
            }
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("afb_alipay_native", "1");
            loadUrl(url, headerMap);
        }
    }

    @Override
    public void judgeNewUserVisible(String status) {
        // Replaces the web view with the no-user-info panel; status "0" shows the rel_go_to_wx row
        // and any other value shows the new-user row.
        framelayout.setVisibility(View.GONE);
        noUserInfoLinear.setVisibility(View.VISIBLE);
        if (status.equals("0")) {
            rel_go_to_wx.setVisibility(View.VISIBLE);
            rel_new_user.setVisibility(View.GONE);
        } else {
            rel_go_to_wx.setVisibility(View.GONE);
            rel_new_user.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getWFXData(String wefData) {
        SpfUtils.put(context,"wef_login_info",wefData);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("afb_alipay_native", "1");
        loadUrl(url + wefData, headerMap);
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.rel_more) {
            final ShareDialog dialog = new ShareDialog(context, true);
            dialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            // Refreshes baseShare from the latest title and image before each
                            // share.
                            setShareInfo();
                            baseShare.share2WX();
                            break;
                        case 1:
                            setShareInfo();
                            baseShare.share2WXFriend();
                            break;
                        case 2:
                            //3.复制链接经
                            CommonUtils.copyText(context, currentUrl);
                            Toast.makeText(context, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            // Reloads the last finished page without the extra header map.
                            webView.loadUrl(currentUrl);
                            break;
                    }
                }

            });
            dialog.show();
        } else if (v.getId() == R.id.btn_new_user) {
            presenter.requestBindStoreInitialized();
        } else if (v.getId() == R.id.btn_find_user) {
            // Set so onResume calls requestShopInfo after the user comes back from sharing.
            isNeedToRejudge = true;
            baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            baseShare.setTitle(shopInitTitle);
            baseShare.setIntroduce(shopInitDescription);
            baseShare.setShareUrl(shopInitUrl);
            baseShare.share2WX();
        } else if (v.getId() == R.id.linear_closed) {
            mListener.onExit();
        }
    }

    @Override
    public void enterWithNewUser() {
        framelayout.setVisibility(View.VISIBLE);
        noUserInfoLinear.setVisibility(View.GONE);
        loadUrl(url);
    }

    /**
     * Uses the full title as both title and introduction, and shares the start URL rather than
     * currentUrl. An exception is reported to CrashReport and swallowed, so the share proceeds
     * with whatever values were already set.
     */
    private void setShareInfo() {
        try {
            if (shareUrl != null) {
                baseShare.setImageUrl(shareUrl);
            } else {
                baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            }
            baseShare.setTitle(titleStr);
            baseShare.setIntroduce(titleStr);
            baseShare.setShareUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    public void getLoggdDataAndJudge(LoggedSyncBean bean) {
        is_bind_store_init = bean.getUser_info().getIs_bind_store_init();
        mobile_exist = bean.getUser_info().getMobile_exist();
        judgeBindInfo();
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own pause.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared before its request, so one trigger causes exactly one recheck; the
        // WX check runs before the shop-info request.
        if (isNeedToRejudgeBindWx) {
            isNeedToRejudgeBindWx = false;
            presenter.judgeBindWX();
        }
        if (isNeedToRejudge) {
            isNeedToRejudge = false;
            presenter.requestShopInfo();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Clears history, caches and child views, then destroys the web view before it is removed
        // from its container.
        if (webView != null) {
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearFormData();
            webView.clearMatches();
            webView.clearCache(true);
            webView.clearFocus();
            webView.removeAllViews();
            webView.destroy();
        }
        framelayout.removeAllViews();
        // Disposes any pending save so its toast callback no longer runs after destruction; the
        // container itself stays usable.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void setTitle(String title) {
        titleStr = title;
        if (title.length() > 8) {
            title = title.substring(0, 8);
        }
        tv_title.setText(title);
    }


    @Override
    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageFinished(String url) {
        currentUrl = url;
    }

    @Override
    public void onBackShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    /**
     * The host activity must implement this; the fragment calls onExit to close.
     */
    public interface OnFragmentInteractionListener {
        void onExit();
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws, so the fragment
        // cannot run without a host exit handler.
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
        // Released so the host is not referenced after detachment.
        mListener = null;
    }


    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (null == result)
            return false;
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 图片
            savePicDialog.show();
            picSaveUrl = result.getExtra();
        }
        return false;
    }

    private void initSaveDialog() {
        savePicDialog = new SavePicDialog(context);
        savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                // With the write permission already held it saves at once; otherwise it requests
                // it, and onRequestPermissionsResult resumes the save.
                if (checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {//判断是否有权限
                    save();
                } else {
                    requestPermission(ShopFragment.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Api.REQUEST_CODE_PERMISSION_WRITE);
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and empty result arrays; only the first grant result is
        // checked.
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else {
                // The toast and the jump to settings happen only when PermissionUtils.isRejected
                // returns false.
                if (!PermissionUtils.isRejected(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showToast(getString(R.string.str_write_permission_refuse));//显示权限的提示
                    CommonUtils.intentPermissionActivity(getAttachActivity());//去设置中添加权限
                }
            }
        }
    }

    private void save() {
        // The Glide submit().get() call blocks the io thread until the bitmap is loaded. The
        // bitmap is then written as JPEG at quality 100 under DCIM/Camera and announced to the
        // media scanner, and a message string is emitted. The message is shown on the main thread,
        // and errors are only logged. onTerminateDetach drops references when the stream ends.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Log.d("TAG", "subscribe:" + Thread.currentThread().getName());
                Bitmap bitmap
                        = GlideApp.with(context)
                        .asBitmap()
                        .load(Uri.parse(picSaveUrl))
                        .submit()
                        .get();
                // 首先保存图片
                File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                // Creates the directory tree when it does not exist yet.
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // Each file is named by the current time in milliseconds with a .jpg suffix.
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Recycled only after compress and close, since the pixels are not needed once
                // written.
                bitmap.recycle();
                // 最后通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                emitter.onNext("图片已保存到本地");
            }
        })
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        Log.d("TAG", "subscribe:" + Thread.currentThread().getName());
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("TAG", "save picture error", throwable);
                    }
                });
        // Tracked so onDestroy can dispose it.
        compositeDisposable.add(disposable);

    }

    private void loadUrl(String url) {
        // A null map selects the header-less load below.
        loadUrl(url, null);
    }

      /**
       * Shows the frame, loads with or without headers, then shows the more button, even when
       * webView is null. An exception is reported to CrashReport and a failure toast is shown.
       */
      private void loadUrl(String url, Map<String, String> headerMap) {
        try {
            framelayout.setVisibility(View.VISIBLE);
            if (headerMap == null) {
                if (webView != null)
                    webView.loadUrl(url);
            } else {
                if (webView != null)
                    webView.loadUrl(url, headerMap);
            }
            rel_more.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Toast.makeText(context, "网页加载失败，请退出后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing while webView is null.
     */
    public void onBackClick() {
        // Exits only when the web view has no back history. Otherwise it goes back one page.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                mListener.onExit();
            }
        }
    }

    /**
     * Exits only on a second call within 2000 ms of the previous one. Example: a call at t shows
     * the toast, a call at t+1500 exits, and a call at t+2500 shows the toast again. exitTime is
     * reset on every call, so the window is measured from the latest press.
     */
    private void exitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            mListener.onExit();
        }
        exitTime = System.currentTimeMillis();
    }


}
