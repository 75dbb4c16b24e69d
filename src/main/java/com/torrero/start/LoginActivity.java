/*
 * Shows the login screen, which offers WeChat login, phone login and a registration entry, and
 * shapes that screen from display settings fetched through LoginPresenter. bindView asks the
 * presenter for the settings, and getDisplaySetDataAndNotifyUI fills the registration prompt
 * fields that widgetClick later uses. For WeChat, widgetClick starts ShareSDK authorization. The
 * SDK reports back through onComplete, onError or onCancel, and each posts a Message whose arg1 is
 * 1, 2 or 3 to handleMessage. On success, handleMessage posts the WeChat profile to the login
 * endpoint, saves the returned user and opens MainActivity.
 */
package com.torrero.start;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dralevan.libres.FaceBookImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.application.AppManager;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.start.entity.DisplaySetBean;
import com.torrero.start.entity.UserInfoBean;
import com.torrero.start.iview.LoginIView;
import com.torrero.start.presenter.LoginPresenter;
import com.torrero.util.CommonUtils;
import com.torrero.util.UserInfoUtils;
import com.torrero.view.RegisterWxDialog;
import com.mob.tools.utils.UIHandler;
import com.qbafb.ibrarybasic.HighLightKeyWordUtil;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback, LoginIView {

    private TextView tv_register;
    /**
     * Model used only for the WeChat login POST in handleMessage. It is created in initData, so it
     * exists before any click can reach handleMessage.
     */
    private IBaseModel model;
    private LoginPresenter loginPresenter;
    //是否需要提示注册，如果是1需要，则点击注册后要弹出图片，否则直接进入注册页面
    private String register_remind = "1";
    /**
     * Registration prompt title, text and QR image URL, all null until the display settings
     * arrive. They feed the RegisterWxDialog and are forwarded as extras to MobileLoginActivity.
     */
    private String title, content, imgUrl;
    /**
     * Holds the server flag from the display settings; the value "0" hides the register link in
     * getDisplaySetDataAndNotifyUI.
     */
    private String register_enabled;
    /**
     * Forwarded as an intent extra to both RegisterActivity and MobileLoginActivity.
     */
    private String user_agreement_link;
    private FaceBookImageView img_store_icon;
    private TextView tv_store_icon_text;
    private TextView tv_title;

    @Override
    protected void onNetStatusChange(boolean isConnect) {
        Log.e("==>>>", "onNetStatusChange: " + isConnect);
    }

    @Override
    protected int getLayoutId() {
        // Calls finishAllActivity as a side effect of the layout lookup, before the layout id is
        // returned, so it runs each time this screen is set up.
        AppManager.getInstance().finishAllActivity();
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        tv_register = findViewById(R.id.tv_register);
        // The activity itself is the click listener for the register text and for both login rows,
        // and widgetClick tells them apart by view id.
        tv_register.setOnClickListener(this);
        // The title view id comes from the library's R class, not the app's.
        tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        RelativeLayout rel_mobilelogin = findViewById(R.id.rel_mobilelogin);
        rel_mobilelogin.setOnClickListener(this);

        RelativeLayout rel_wxlogin = findViewById(R.id.rel_wxlogin);
        rel_wxlogin.setOnClickListener(this);
        img_store_icon = findViewById(R.id.img_store_icon);
        tv_store_icon_text = findViewById(R.id.tv_store_icon_text);
        // The WeChat row gets a filled theme-coloured shape and the phone row only a
        // theme-coloured stroke, so WeChat stands out as the primary action.
        ThemeUtils.setThemeColorWithShape(context, rel_wxlogin);
        ThemeUtils.setThemeColorWithStroke(context, rel_mobilelogin);
        TextView tv_mobile_login = findViewById(R.id.tv_mobile_login);
        ThemeUtils.setThemeColor(context, tv_mobile_login);
        ImageView img_mobile = findViewById(R.id.img_mobile);
        ThemeUtils.setThemeColor(context, img_mobile);


    }


    @Override
    protected void initData() {
        model = new BaseModelImpl();
        loginPresenter = new LoginPresenter(context, this);
    }

    @Override
    protected void bindView() {
        tv_title.setText(getString(R.string.str_login_register));
        // This local variable shadows the field content, so the hint text set here never reaches
        // the registration dialog.
        String content = getString(R.string.str_no_account);
        tv_register.setText(HighLightKeyWordUtil.getHighLightKeyWord(ThemeUtils.getThemeColor(context), content,
                getString(R.string.str_register_now)));
        // Starts the display settings request, which answers through getDisplaySetDataAndNotifyUI.
        // Until it does, register_remind keeps its default "1" and title, content and imgUrl stay
        // null.
        loginPresenter.getDisplaySetData();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                // With register_remind "1", the dialog shows the server's title, text and QR image
                // instead of opening RegisterActivity.
                if (register_remind.equals("1")) {
                    RegisterWxDialog register_wx_dialog = new RegisterWxDialog(context);
                    register_wx_dialog.bindData(title, content, imgUrl);
                    register_wx_dialog.show();
                } else {
                    startActivity(new Intent(context, RegisterActivity.class).putExtra("user_agreement_link",
                            user_agreement_link));
                }
                break;
            case R.id.rel_wxlogin:
                Toast.makeText(context, "授权中，请稍等...", Toast.LENGTH_SHORT).show();
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // removeAccount(true) drops any cached WeChat authorization, so each tap asks the
                // user to authorize again. setPlatformActionListener routes the result to this
                // activity's onComplete, onError or onCancel.
                ShareSDK.setEnableAuthTag(true);
                wechat.removeAccount(true);
                wechat.setPlatformActionListener(this);
                wechat.showUser(null);
                break;
            case R.id.rel_mobilelogin:
                startActivity(new Intent(context, MobileLoginActivity.class).putExtra("user_agreement_link",
                        user_agreement_link).putExtra("register_remind", register_remind).putExtra("title", title).putExtra("content", content).putExtra("imgUrl", imgUrl).putExtra("register_enabled", register_enabled));
                break;

        }
    }

    @Override
    public void getDisplaySetDataAndNotifyUI(DisplaySetBean displaySetBean) {
        DisplaySetBean.DisplaySettingBean display_setting = displaySetBean.getDisplay_setting();
        img_store_icon.loadUrl(display_setting.getApp_icon());
        tv_store_icon_text.setText(display_setting.getApp_name());
        // All values from the settings response are kept in fields so later clicks use the
        // server's current configuration.
        register_remind = display_setting.getRegister_remind();
        register_enabled = display_setting.getRegister_enabled();
        tv_register.setVisibility(register_enabled.equals("0") ? View.GONE : View.VISIBLE);
        title = display_setting.getRegister_remind_title();
        content = display_setting.getRegister_remind_text();
        imgUrl = display_setting.getGhz_qrcode();
        user_agreement_link = display_setting.getUser_agreement_link();
        // Caches the app icon URL and app name in shared preferences under the keys "app_icon" and
        // "app_name".
        SpfUtils.put(context,"app_icon",display_setting.getApp_icon());
        SpfUtils.put(context,"app_name",display_setting.getApp_name());
    }

    @Override
    public void toast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the outcome code set by the SDK callbacks: 1 means authorized, 2 means
        // error and 3 means cancelled.
        switch (msg.arg1) {
            case 1: {
                //成功
                try {
                    Toast.makeText(context, "授权成功，正在登陆中...", Toast.LENGTH_SHORT).show();

                    // msg.obj is the platformDB map passed to onComplete, holding the WeChat
                    // profile fields read below.
                    HashMap platformDB = (HashMap) msg.obj;
                    Log.i("fvgbggg", "handleMessage: " + msg.obj.toString());
                    String unionid = (String) platformDB.get("unionid");

                    HashMap<String, String> user_info = new HashMap<>();
                    // Location fields are added only when present, so missing ones are left out of
                    // the JSON rather than sent as null.
                    if (platformDB.get("country") != null) {
                        user_info.put("country", (String) platformDB.get("country"));
                    }

                    if (platformDB.get("province") != null) {
                        user_info.put("province", (String) platformDB.get("province"));
                    }

                    if (platformDB.get("city") != null) {
                        user_info.put("city", (String) platformDB.get("city"));
                    }

                    user_info.put("unionid", unionid);
                    // String.valueOf turns a missing sex value into the text "null", not a null
                    // entry.
                    user_info.put("gender", String.valueOf(platformDB.get("sex")));
                    user_info.put("openid", (String) platformDB.get("openid"));
                    user_info.put("icon", (String) platformDB.get("headimgurl"));
                    // The token-related fields are sent as empty strings, so the server receives
                    // only the profile and the unionid and openid identifiers.
                    user_info.put("userID", "");
                    user_info.put("expiresTime", "");
                    user_info.put("token", "");
                    user_info.put("expiresIn", "");
                    user_info.put("refresh_token", "");
                    user_info.put("nickname", (String) platformDB.get("nickname"));


                    String user_info_json = CommonUtils.hashMapToJson(user_info);
                    HashMap map = CommonParams.getInstance().getMap();
                    // login_type "3" with an empty mobile and password marks this request as a
                    // WeChat login. The unionid is sent both at the top level and inside
                    // user_info.
                    map.put("login_type", "3");
                    map.put("mobile", "");
                    map.put("password", "");
                    map.put("unionid", unionid);
                    map.put("user_info", user_info_json);

                    model.doPostData("https://api.shop-login.example/index/login?v=v16", map, new ICallBack() {
                        @Override
                        public void onSuccess(String data) {
                            Log.i("login", "onSuccess:  " + data);
                            try {
                                JSONObject jsonObject = new JSONObject((String) data);
                                String status = jsonObject.getString("status");
                                // Only status "1" counts as success. Any other status shows the
                                // server's msg to the user.
                                if (status.equals("1")) {
                                    UserInfoBean userInfo = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<UserInfoBean>() {
                                    }.getType());
                                    // The user is saved before MainActivity starts, and finish()
                                    // removes the login screen from the back stack.
                                    UserInfoUtils.onSaveUserInfo(context, userInfo);
                                    Intent intent = new Intent();
                                    intent.setClass(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    //登录失败
                                    toast(jsonObject.getString("msg"));
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String err) {
                            toast(err);
                        }
                    });

                } catch (Exception e) {
                    Log.i("hihi", "handleMessage: " + e.getMessage());
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    Toast.makeText(context, "授权失败，请退出重试", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 2: {
                // 失败
                Toast.makeText(context, "授权失败，请退出重试", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                // 取消
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returns false for every outcome.
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> platformDB) {
        // Callbacks are relayed through UIHandler so that the toasts and the network call in
        // handleMessage run through this activity's handler rather than in the SDK callback.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.obj = platformDB;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.i("SDK+", " SdkTagsMainActivity onError platform: " + platform + " i: " + i + " throwable " + throwable.getMessage());
        Message msg = new Message();
        // Error and cancel messages carry no obj, and handleMessage only shows a toast for them.
        msg.arg1 = 2;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.i("SDK+", " SdkTagsMainActivity onCancel platform: " + platform + " i: " + i);
        Message msg = new Message();
        msg.arg1 = 3;
        UIHandler.sendMessage(msg, this);
    }

}
