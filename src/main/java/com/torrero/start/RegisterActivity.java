/*
 * Two flows run from the same click handler: the code button makes and sends a six-digit code, and
 * the register button checks the mobile, the typed code and the password before it posts.
 * YTCaptchaController runs the resend countdown and writes each tick into tv_get_code through the
 * factory set in bindView. Only the most recent code is kept in the code field. onDestroy releases
 * the controller's timer.
 */
package com.torrero.start;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.shop.WebActivity;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.count.IStationFactory;
import com.qbafb.ibrarybasic.count.TimerAim;
import com.qbafb.ibrarybasic.count.YTCaptchaController;

import java.security.SecureRandom;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register with mobile, SMS code and password. As in ForgotActivity the code is made here, sent
 * with send_auth_code and compared here; register gets mobile and password. The extra
 * user_agreement_link opens from the agreement text.
 */
public class RegisterActivity extends BaseActivity {
    private static final String TAG = RegisterActivity.class.getName();
    private IBaseModel model;
    private EditText edt_mobile, edt_code, edt_pwd;
    private TextView tv_get_code;
    /**
     * Null until a code is sent; register compares the typed text to it with equals, so
     * registering before any send always fails the code check.
     */
    private String code;
    private String user_agreement_link;
    private YTCaptchaController captchaController;

    @Override
    protected void onNetStatusChange(boolean isConnected) {
        Log.e("==>>>", "onNetStatusChange: " + isConnected);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText("注册");
        edt_mobile = findViewById(R.id.edt_phonenumber);
        edt_code = findViewById(R.id.edt_code);
        edt_pwd = findViewById(R.id.edt_pwd);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        ThemeUtils.setThemeColor(context, tv_get_code);
        RelativeLayout rel_register = findViewById(R.id.rel_register);
        rel_register.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, rel_register);
        TextView tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        ThemeUtils.setThemeColor(context, tv_agreement);
        // Created in initView because bindView attaches the factory to this instance and onDestroy
        // cleans it up.
        captchaController = new YTCaptchaController(TimerAim.ForRegister);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        user_agreement_link = getIntent().getStringExtra("user_agreement_link");
    }

    @Override
    protected void bindView() {
        // setAble shows the count as given, and setDisable adds "s", so a count of 42 shows as
        // "42s".
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String count) {
                tv_get_code.setText(count);
            }

            @Override
            public void setDisable(String count) {
                tv_get_code.setText(count + "s");
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        // Read once for every click; the agreement branch does not use it.
        String mobile = edt_mobile.getText().toString();
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (!CommonUtils.isMobile(mobile)) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When isHit rejects the mobile, the click ends silently: no code is made and no
                // timer starts.
                if (!captchaController.isHit(mobile)) {
                    return;
                }
                // six-digit code in the range 100000..999999
                code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
                // The countdown starts before the reply arrives; a failed request or a status
                // other than "1" stops it again.
                captchaController.startTimer(60);
                LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
                params.put("mobile", mobile);
                params.put("type", "1");
                params.put("code", code);
                model.doPostData("http://api.shop.example/index/send_auth_code?v=v16", params, new ICallBack() {
                    @Override
                    public void onSuccess(String success) {
                        Log.e(TAG, "onSuccess: " + success);
                        try {
                            JSONObject json = new JSONObject(success);
                            // Only a status other than "1" changes anything: the timer stops and
                            // the server's msg shows, while success shows nothing.
                            if (!json.getString("status").equals("1")) {
                                captchaController.stopTimer();
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON leaves the countdown running.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        captchaController.stopTimer();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.rel_register:
                if (!CommonUtils.isMobile(mobile)) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each send replaces code, so a code from an earlier send no longer matches.
                if (!edt_code.getText().toString().equals(code)) {
                    Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an empty password is rejected.
                if (edt_pwd.getText().toString().length() == 0) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                map.put("mobile", mobile);
                map.put("password", edt_pwd.getText().toString());
                model.doPostData("http://api.shop.example/index/register?v=v16", map, new ICallBack() {
                    @Override
                    public void onSuccess(String message) {
                        Log.e(TAG, "onSuccess: " + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                                // After a status "1" reply the screen closes, returning to the one
                                // that opened it.
                                finish();
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_agreement:
                // The link is the intent extra and is null when the caller did not put it.
                WebActivity.start(context, user_agreement_link);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller's countdown once the activity is gone.
        captchaController.quitAndClean();
    }
}
