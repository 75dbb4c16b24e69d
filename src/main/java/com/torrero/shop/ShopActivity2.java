/*
 * Hosts a shop page in an X5 web view and decides from the user's binding state whether and how to
 * load it. bindView asks the presenter about WeChat binding, and the answer comes back through
 * needToBindWx or doNotNeedToBindWx. The second of these feeds judgeBindInfo. For URLs containing
 * the stored docking shop host, that method may send the user through mobile binding, shop
 * initialisation, a new-user panel or a login-info request before loadUrl runs; other URLs load at
 * once. Flags set before leaving for WeChat are consumed in onResume, which re-queries the
 * presenter.
 */
package com.torrero.shop;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.aoliliya.x5webview.IX5Webview;
import com.aoliliya.x5webview.X5Webview;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.lbsd.sharesdklib.BaseShare;
import com.torrero.LoggedSyncBean;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.application.Api;
import com.torrero.base.BaseActivity;
import com.torrero.me.BindMobileActivity;
import com.torrero.shop.entity.ShopInitBean;
import com.torrero.shop.iview.ShopIView;
import com.torrero.shop.presenter.ShopPresenter;
import com.torrero.start.LoginActivity;
import com.torrero.util.CommonUtils;
import com.torrero.util.UserInfoUtils;
import com.torrero.view.BindWxDialog;
import com.torrero.view.ShareDialog;
import com.qbafb.ibrarybasic.SavePicUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qincis.slideback.DefaultSlideView;
import com.qincis.slideback.SlideBack;
import com.qincis.slideback.SlideControlLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 店铺
 */

public class ShopActivity2 extends BaseActivity implements ShopIView, View.OnLongClickListener, IX5Webview {

    private ProgressBar progressBar;
    private TextView tv_title;
    private RelativeLayout rel_more, rel_go_to_wx, rel_new_user;
    private SavePicDialog savePicDialog;
    private X5Webview webView;
    private FrameLayout framelayout;
    /**
     * Only loadUrl sets this to true; onBackPressed reads it to choose between walking back
     * through web history and simply finishing.
     */
    private boolean isShopInitComplete = false;
    /**
     * Set when the find-user button shares to WeChat; onResume clears it and requests the shop
     * info again.
     */
    private boolean isFromWeChatClient;
    /**
     * Keeps its previous value when the bind-mobile result arrives without data, so an earlier
     * success still counts.
     */
    private boolean isBindSuccess = false;
    private BaseShare baseShare;

    /**
     * Both flags are copied from LoggedSyncBean and compared with "0" in judgeBindInfo; a null
     * value makes equals throw, which lands in that method's catch and shows the load-failure
     * toast.
     */
    private String is_bind_store_init;
    private String mobile_exist;
    private String docking_shop_url;//接口店铺的地址
    private ShopPresenter presenter;
    private CompositeDisposable compositeDisposable;
    /**
     * Stays null until the web view reports a share image through onBackShareUrl; setShareInfo
     * then falls back to the stored app icon.
     */
    private String shareUrl = null;
    private String url = "";
    private  String shopInitUrl = "";
    private  String shopInitTitle = "";
    private String shopInitDescription = "";
    /**
     * Filled by onLongClick with the pressed image's address and read by save().
     */
    private String picSaveUrl = "";
    /**
     * Updated on every finished page; the share dialog's copy and reload items use it instead of
     * the starting url.
     */
    private String currentUrl = "";
    /**
     * Holds the full page title, while tv_title shows at most eight characters of it.
     */
    private String titleStr = "";

    private LinearLayout noUserInfoLinear;

    /**
     * Uses request code 20, so the caller receives the RESULT_OK (-1) that the close and back
     * paths set before finishing.
     */
    public static void startForResult(Activity thisActivity, String url) {
        Intent intent = new Intent(thisActivity, ShopActivity2.class);
        intent.putExtra("url", url);
        thisActivity.startActivityForResult(intent, 20);
    }

    public static void start(Activity thisActivity, String url) {
        Intent intent = new Intent(thisActivity, ShopActivity2.class);
        intent.putExtra("url", url);
        thisActivity.startActivity(intent);
    }

    /**
     * With isFromAdActivity true, close and back open MainActivity instead of returning a result
     * to the caller.
     */
    public static void start(Activity thisActivity, String url,boolean isFromAdActivity) {
        Intent intent = new Intent(thisActivity, ShopActivity2.class);
        intent.putExtra("url", url);
        intent.putExtra("isFromAdActivity",isFromAdActivity);
        thisActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }


    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        progressBar = findViewById(R.id.progress_send);
        tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        framelayout = findViewById(R.id.framelayout);
        // The view is built in code and added to framelayout; passing this as the IX5Webview
        // receiver routes title, page-finished, share-image and logout callbacks back here.
        webView = new X5Webview(this, this);
        //判断x5加载结果
        webView.setOnLongClickListener(this);
        if (webView.getX5WebViewExtension() != null) {
            Log.i("ssshhhoooppp", "initView: x5加载成功");
        } else {
            Log.i("ssshhhoooppp", "initView: x5加载失败");
        }
        framelayout.addView(webView);

        noUserInfoLinear = findViewById(R.id.linear_no_user_info);

        rel_more = findViewById(R.id.rel_more);
        // Hidden until loadUrl succeeds, so the share menu only appears once a page has actually
        // been requested.
        rel_more.setVisibility(View.GONE);
        LinearLayout linear_closed = findViewById(R.id.linear_closed);
        LinearLayout linear_back = findViewById(R.id.linear_back);
        linear_closed.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        rel_more.setOnClickListener(this);

        Button btn_new_user = findViewById(R.id.btn_new_user);
        Button btn_find_user = findViewById(R.id.btn_find_user);
        btn_new_user.setOnClickListener(this);
        btn_find_user.setOnClickListener(this);

        rel_go_to_wx = findViewById(R.id.rel_go_to_wx);
        rel_new_user = findViewById(R.id.rel_new_user);

    }

    @Override
    protected void initData() {
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
        url = getIntent().getStringExtra("url");
        isFromAdActivity = getIntent().getBooleanExtra("isFromAdActivity",false);
        baseShare = new BaseShare(context);
        // The presenter receives wx_user_id at construction; its answers arrive through the
        // ShopIView methods below.
        presenter = new ShopPresenter(context, this, wx_user_id);
        compositeDisposable = new CompositeDisposable();
        // Must run before any long press, because onLongClick shows savePicDialog without a null
        // check.
        initDialog();
    }

    @Override
    protected void bindView() {
        // Starts the whole chain: the presenter answers with needToBindWx or doNotNeedToBindWx.
        presenter.judgeBindWX();
        SlideBack.create().slideView(new DefaultSlideView(this)).attachToActivity(this).setOnBackListener(new SlideControlLayout.OnBackListener() {
            @Override
            public void slideBack() {
                onBackPressed();
            }
        });
    }


    /**
     * Set when the user shares from the bind dialog; onResume clears it and asks the presenter
     * again, so returning from WeChat re-checks the binding.
     */
    private boolean isNeedToRejudgeBindWx;

    private BindWxDialog bindWxDialog;
    @Override
    public void needToBindWx(final LoggedSyncBean bean) {
        try {
            if (bindWxDialog == null) {
                bindWxDialog = new BindWxDialog(context);
                bindWxDialog.setCancelable(true);
                // Runs on cancel, the back key and onBackPressed's dismiss() (doNotNeedToBindWx
                // removes it first). In lightweight mode it logs out; otherwise it finishes with -1.
                bindWxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if ((Boolean) SpfUtils.get(context, "theCurrentVersionIsLightweight", false)) {
                            onLogout();
                        } else {
                            setResult(-1);
                            finish();
                        }
                    }
                });
                bindWxDialog.setListener(new BindWxDialog.OnBindClickListener() {
                    @Override
                    public void click() {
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
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    @Override
    public void doNotNeedToBindWx(LoggedSyncBean bean) {
        try {
            if (bindWxDialog != null && bindWxDialog.isShowing()) {
                // Removing the listener first keeps this dismissal from triggering the
                // logout-or-finish path that a user dismissal would run.
                bindWxDialog.setOnDismissListener(null);
                bindWxDialog.dismiss();
            }
            is_bind_store_init = bean.getUser_info().getIs_bind_store_init();
            mobile_exist = bean.getUser_info().getMobile_exist();
            judgeBindInfo();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 判断绑定信息
     */
    private void judgeBindInfo() {
        // Example trace for a docking-shop URL. Flags "0"/"0" show a toast and open
        // BindMobileActivity with request 21. Flags "0"/"1" show the progress bar and request shop
        // init. An init flag other than "0" calls requestWFX only when wx_user_id is non-empty;
        // otherwise nothing is loaded.
        try {
            //如果是接口店铺
            if (url.contains(docking_shop_url)) {
                //如果 is_bind_store_init == 0，说明是第一次进来，进行店铺初始化
                if (is_bind_store_init.equals("0")) {
                    if (mobile_exist.equals("0")) {
                        Toast.makeText(context, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(context, BindMobileActivity.class), 21);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        presenter.requestShopInit();
                    }
                } else {
                    if (!wx_user_id.equals("")) {
                        // Switches from the new-user panel back to the web frame in case an
                        // earlier judgeNewUserVisible hid it.
                        if (noUserInfoLinear.getVisibility() == View.VISIBLE) {
                            noUserInfoLinear.setVisibility(View.GONE);
                            framelayout.setVisibility(View.VISIBLE);
                        }
                        //去获取数据
                        presenter.requestWFX(url);
                    }
                }
            } else {
                // Non-docking URLs load immediately with the extra afb_alipay_native header and
                // skip every binding check.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("afb_alipay_native", "1");
                loadUrl(url, extraHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("网页加载失败，请退出重试");
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets every result first, before this method filters for the bind-mobile
        // request.
        webView.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) with request 21 is handled. A successful bind asks for shop info
        // again, and getLoggdDataAndJudge then re-runs judgeBindInfo. A failed bind logs out in
        // lightweight mode. Otherwise it finishes, or opens MainActivity when started from an ad.
        if (resultCode == -1) {
            if (requestCode == 21) {
                if (data != null) {
                    //用户是否绑定成功
                    isBindSuccess = data.getBooleanExtra("isBindSuccess", false);
                }
                if (isBindSuccess) {
                    presenter.requestShopInfo();
                } else {
                    //如果轻量化、结束
                    if ((Boolean) SpfUtils.get(context, "theCurrentVersionIsLightweight", false)) {
                        onLogout();
                    }
                    //如果是正常版本，关闭当前页面
                    else {
                        if (!isFromAdActivity) {
                            setResult(-1);
                            finish();
                        }
                        else {
                            Intent intent = new Intent();
                            intent.setClass(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

            }
        }
    }

    @Override
    public void getShopInitData(ShopInitBean bean) {

        progressBar.setVisibility(View.GONE);

        // These three values are kept for the find-user button, which shares them to WeChat.
        shopInitUrl = bean.getData().getLink();
        shopInitTitle = bean.getData().getTitle();
        shopInitDescription = bean.getData().getDescription();

        //0 为新用户，1为老用户
        //如果是老用户，则跳转原链接
        if (bean.getStatus().equals("0")) {
            tv_title.setText("匹配用户信息");
            //获取设置信息 新用户，是否打开
            presenter.requestShopSetting();
        } else {
            if (noUserInfoLinear.getVisibility() == View.VISIBLE) {
                noUserInfoLinear.setVisibility(View.GONE);
                framelayout.setVisibility(View.VISIBLE);
            }
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("afb_alipay_native", "1");
            loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void judgeNewUserVisible(String is_bind_wftr_shop) {
        progressBar.setVisibility(View.GONE);
        framelayout.setVisibility(View.GONE);
        noUserInfoLinear.setVisibility(View.VISIBLE);
        if (is_bind_wftr_shop.equals("0")) {
            rel_go_to_wx.setVisibility(View.VISIBLE);
            rel_new_user.setVisibility(View.GONE);
        } else {
            rel_go_to_wx.setVisibility(View.GONE);
            rel_new_user.setVisibility(View.VISIBLE);
        }
        //如果轻量化，需要加个退出登录
        boolean isLightweight = (boolean) SpfUtils.get(context, "theCurrentVersionIsLightweight", false);

        RelativeLayout lgo = findViewById(R.id.lgo);
        if (isLightweight) {
            lgo.setVisibility(View.VISIBLE);
            TextView tv_logout = findViewById(R.id.tv_logout);
            ThemeUtils.setThemeColor(context, tv_logout);
            findViewById(R.id.rel_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogout();
                }
            });
        } else {
            lgo.setVisibility(View.GONE);
        }
    }

    @Override
    public void getWFXData(String wef_login_info) {
        progressBar.setVisibility(View.GONE);
        //保存登录信息
        SpfUtils.put(context, "wef_login_info", wef_login_info);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("afb_alipay_native", "1");
        loadUrl(url + wef_login_info, extraHeaders);
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.rel_more) {
            ShareDialog dialog = new ShareDialog(this, true);
            //如果点分享 才执行分享
            dialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(int item) {
                    switch (item) {
                        case 0:
                            setShareInfo();
                            baseShare.share2WX();
                            break;
                        case 1:
                            setShareInfo();
                            baseShare.share2WXFriend();
                            break;
                        case 2:
                            CommonUtils.copyText(context, currentUrl);
                            Toast.makeText(context, getString(R.string.str_copy_success), Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            webView.loadUrl(currentUrl);
                            break;
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.linear_closed) {
            //是广告进起来的 回到hostActy
            if (isFromAdActivity) {
                go2Main();
            }
            else {
                setResult(-1);
                finish();
            }
        } else if (v.getId() == R.id.btn_new_user) {
            //在点击时 再 调用 这接口
            presenter.requestBindStoreInitialized();

        } else if (v.getId() == R.id.btn_find_user) {
            //在 返回 时，再判断wx是否绑定
            isFromWeChatClient = true;

            baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            baseShare.setTitle(shopInitTitle);
            baseShare.setIntroduce(shopInitDescription);
            baseShare.setShareUrl(shopInitUrl);
            baseShare.share2WX();

        } else if (v.getId() == R.id.linear_back) {
            onBackPressed();
        }
    }

    @Override
    public void enterWithNewUser() {
        progressBar.setVisibility(View.GONE);
        framelayout.setVisibility(View.VISIBLE);
        noUserInfoLinear.setVisibility(View.GONE);
        loadUrl(url);
    }

    private boolean isFromAdActivity;
    /**
     * The page title fills both the title and the introduction, and the share link is the starting
     * url, not currentUrl.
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
    public void onBackPressed() {
        //如果绑定微信的弹出框弹出，返回 直接关闭
        if (bindWxDialog!=null&&bindWxDialog.isShowing()){
            bindWxDialog.dismiss();
            return;
        }
        if (isShopInitComplete) {
            //是广告进起来的 回到hostActy
            if (isFromAdActivity) {
                go2Main();
            }
            else{
                if (webView != null && !webView.canGoBack()) {
                    SpfUtils.put(context, "isGoneRed", true);
                    setResult(-1);
                    finish();
                } else {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            }
        } else {
            //是广告进起来的 回到hostActy
            if (isFromAdActivity) {
                go2Main();
            }
            else{
                SpfUtils.put(context, "isGoneRed", true);
                setResult(-1);
                finish();
            }

        }
    }

    /**
     * Starts MainActivity and finishes this screen; the slide animation is applied after finish().
     */
    private void go2Main() {
        Intent intent = new Intent();
        intent.setClass(this,MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void getLoggdDataAndJudge(LoggedSyncBean bean) {
        progressBar.setVisibility(View.GONE);

        is_bind_store_init = bean.getUser_info().getIs_bind_store_init();
        mobile_exist = bean.getUser_info().getMobile_exist();

        judgeBindInfo();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before its request, so a later resume does not repeat it.
        if (isNeedToRejudgeBindWx) {
            isNeedToRejudgeBindWx = false;
            presenter.judgeBindWX();
        }

        if (isFromWeChatClient) {
            isFromWeChatClient = false;
            presenter.requestShopInfo();
        }
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
        Log.e("==>>>", "onNetStatusChange: " + isConnected);
    }

    @Override
    protected void onDestroy() {
        // The web view is cleared and destroyed before framelayout drops it; clearing
        // compositeDisposable disposes any image save still running.
        super.onDestroy();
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
        compositeDisposable.clear();
    }


    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (null == result) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            //显示 保存图片的对话框
            savePicDialog.show();
            picSaveUrl = result.getExtra();

        }

        return false;
    }

    /**
     * Saving needs WRITE_EXTERNAL_STORAGE. Without it a permission request is made, and
     * onRequestPermissionsResult calls save() once it is granted.
     */
    private void initDialog() {
        savePicDialog = new SavePicDialog(context);
        savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    save();
                } else {
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Api.REQUEST_CODE_PERMISSION_WRITE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as for an interrupted request, is ignored. On denial, the
        // toast and the jump to the permission screen happen only when PermissionUtils.isRejected
        // returns false.
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else {
                if (!PermissionUtils.isRejected(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                    CommonUtils.intentPermissionActivity(this);
                }
            }
        }
    }

    private void save() {
        // The disposable is kept so onDestroy can clear a save that is still running.
        Disposable disposable = SavePicUtils.saveToloacl(context, picSaveUrl);
        compositeDisposable.add(disposable);
    }

    @Override
    public void setTitle(String title) {
        titleStr = title;
        tv_title.setText(title.length() > 8 ? title.substring(0, 8) : title);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancleProgressBar() {

    }

    @Override
    public void onPageFinished(String url) {
        currentUrl = url;
    }

    @Override
    public void onLogout() {
        //并且需要将第一次点击 分享 的标识 设定为 true
        SpfUtils.put(context, "isFirstClickOneKeyShare", true);
        SpfUtils.put(context, "theCurrentVersionIsLightweight", false);
        SpfUtils.put(context, "docking_shop_url", "");//对接店铺的host
        SpfUtils.put(context, "wx_user_id", "");
        SpfUtils.put(context, "user_nickname", "");
        SpfUtils.put(context, "headimgurl", "");
        //清除cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        JPushInterface.setAlias(context, 1, "");
        JPushInterface.stopPush(getApplicationContext());

        UserInfoUtils.onCleanUserInfo(context);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackShareUrl(String url) {
        shareUrl = url;
    }

    private void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Shows the web frame and loads with or without extra headers. It then marks loading complete
     * and reveals the share menu. An exception is reported to the crash service and shown as a
     * toast.
     */
    private void loadUrl(String url, Map<String, String> extraHeaders) {
        try {
            framelayout.setVisibility(View.VISIBLE);
            if (extraHeaders == null) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            } else {
                if (webView != null) {
                    webView.loadUrl(url, extraHeaders);
                }
            }
            isShopInitComplete = true;
            rel_more.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Toast.makeText(context, "网页加载失败，请退出后重试", Toast.LENGTH_SHORT).show();
        }

    }

    private class JavaScriptIntent {

        @JavascriptInterface
        public void shareTo(final String title, final String content, final String description, final String url, final String imageURL) {
            ShareDialog dialog = new ShareDialog(ShopActivity2.this, false);
            dialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(int item) {
                    setWebShareInfo(title, content, description, url, imageURL);
                    switch (item) {
                        case 0:
                            baseShare.share2WX();
                            break;
                        case 1:
                            baseShare.share2WXFriend();
                            break;
                        case 2:
                            CommonUtils.copyText(context, url);
                            Toast.makeText(context, getString(R.string.str_copy_success), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            dialog.show();

        }
    }

    /**
     * The description, not the content argument, becomes the share introduction.
     */
    private void setWebShareInfo(String title, String content, String description, String url, String imageURL) {
        baseShare.setImageUrl(imageURL);
        baseShare.setTitle(title);
        baseShare.setIntroduce(description);
        baseShare.setShareUrl(url);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
