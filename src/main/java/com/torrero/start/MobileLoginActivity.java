/*
 * Checks the mobile and password fields on this screen, posts them as a login_type "1" login, and
 * on success saves the returned UserInfoBean and moves to MainActivity. initData stores six intent
 * extras that are read later: register_enabled hides the register entry, register_remind picks
 * between RegisterWxDialog and RegisterActivity, and user_agreement_link is passed on to
 * RegisterActivity. The activity itself is the click listener for the login, forgot and register
 * views, and widgetClick tells them apart by id.
 */
package com.torrero.start;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.start.entity.UserInfoBean;
import com.torrero.util.CommonUtils;
import com.torrero.util.UserInfoUtils;
import com.torrero.view.RegisterWxDialog;
import com.qbafb.ibrarybasic.HighLightKeyWordUtil;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with mobile and password. The extras are LoginActivity's display settings: they decide
 * whether the register entry shows and whether it opens the register dialog or RegisterActivity.
 */
public class MobileLoginActivity extends BaseActivity {
    private IBaseModel model;
    private EditText edt_mobile, edt_pwd;
    private TextView tv_title, tv_register, tv_forgot;
    private String user_agreement_link, register_remind, title, content, imgUrl, register_enabled;

    @Override
    protected void onNetStatusChange(boolean isConnected) {
        Log.e("==>>>", "onNetStatusChange: " + isConnected);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_pwd = findViewById(R.id.edt_pwd);
        RelativeLayout rel_login = findViewById(R.id.rel_login);
        rel_login.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, rel_login);
        tv_forgot = findViewById(R.id.tv_forgot);
        tv_forgot.setOnClickListener(this);
        tv_register = findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        // Each extra is read once, and an extra the caller did not put is null.
        Intent intent = getIntent();
        user_agreement_link = intent.getStringExtra("user_agreement_link");
        register_remind = intent.getStringExtra("register_remind");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        imgUrl = intent.getStringExtra("imgUrl");
        register_enabled = intent.getStringExtra("register_enabled");
    }

    @Override
    protected void bindView() {
        tv_title.setText("手机号登录");
        // The no-account text is drawn with its register keyword in the theme color.
        tv_register.setText(HighLightKeyWordUtil.getHighLightKeyWord(ThemeUtils.getThemeColor(context),
                getString(R.string.str_no_account), getString(R.string.str_register_now)));
        // Only the exact string "0" hides the entry; null or any other value, such as "1", leaves
        // it visible.
        tv_register.setVisibility("0".equals(register_enabled) ? View.GONE : View.VISIBLE);
        CommonUtils.setEdittextCursorDrawable(edt_mobile, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_pwd, ThemeUtils.getThemeColor(context));
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rel_login:
                login();
                break;
            case R.id.tv_forgot:
                startActivity(new Intent(context, ForgotActivity.class));
                break;
            case R.id.tv_register:
                // "1".equals also works on null, so a missing register_remind opens
                // RegisterActivity instead of the dialog.
                if ("1".equals(register_remind)) {
                    RegisterWxDialog register_wx_dialog = new RegisterWxDialog(context);
                    register_wx_dialog.bindData(title, content, imgUrl);
                    register_wx_dialog.show();
                } else {
                    // RegisterActivity reads this extra for its agreement link.
                    startActivity(new Intent(context, RegisterActivity.class).putExtra("user_agreement_link",
                            user_agreement_link));
                }
                break;
        }
    }

    /**
     * Input is checked in order, the mobile format first and then the password, and the first
     * failure shows a toast and sends nothing.
     */
    private void login() {
        String mobile = edt_mobile.getText().toString();
        String password = edt_pwd.getText().toString();
        if (!CommonUtils.isMobile(mobile)) {
            showToast("请输入正确手机号");
            return;
        }
        // Only an empty password is rejected; a password of spaces is still sent.
        if (password.length() == 0) {
            showToast("请输入密码");
            return;
        }
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("login_type", "1");
        map.put("mobile", mobile);
        map.put("password", password);
        model.doPostData("http://api.shop.example/index/login?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("status").equals("1")) {
                        // The data object of the reply is mapped to UserInfoBean and stored before
                        // MainActivity starts.
                        UserInfoBean userInfo = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<UserInfoBean>() {
                        }.getType());
                        UserInfoUtils.onSaveUserInfo(context, userInfo);
                        startActivity(new Intent(context, MainActivity.class));
                        // Finishing here keeps the back button from returning to this screen.
                        finish();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String err) {
                showToast(err);
            }
        });
    }
}
