/*
 * Password reset screen that works in two steps: request a code, then submit a new password.
 * Tapping the code label generates a six-digit code on the device and keeps it in the code field.
 * It posts the code with the phone number and starts a 60-second countdown on the controller.
 * Submitting checks the phone, the entered code against that stored value, and that both passwords
 * match, then posts the phone and passwords. The controller's tick callbacks and the phone
 * TextWatcher both recolor the code label, using isHit on the current phone text. bindView and
 * onDestroy rely on the captchaController built in initView.
 */
package com.torrero.start;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.torrero.view.ClearEditTextIos;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.count.IStationFactory;
import com.qbafb.ibrarybasic.count.TimerAim;
import com.qbafb.ibrarybasic.count.YTCaptchaController;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends BaseActivity {
    private static final String TAG = ForgotActivity.class.getName();
    private IBaseModel model;
    private EditText edt_new_pwd, edt_confirm_pwd, edt_code;
    private ClearEditTextIos edt_mobile;
    /**
     * Last generated code, null until a code is requested. Before that, equals(code) is false and
     * submit always fails the code check.
     */
    private String code;
    private TextView tv_get_code;
    private YTCaptchaController captchaController;

    @Override
    protected void onNetStatusChange(boolean isConnected) {
        Log.e("==>>>", "onNetStatusChange: " + isConnected);
    }



    @Override
    protected void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("忘记密码");
        edt_code = (EditText) findViewById(com.torrero.R.id.edt_code);
        captchaController = new YTCaptchaController(TimerAim.ForRegister);
        RegisterTextWatcher textWatcher = new RegisterTextWatcher();
        edt_mobile = (ClearEditTextIos) findViewById(com.torrero.R.id.edt_phonenumber);
        edt_mobile.addTextChangedListener(textWatcher);
        tv_get_code = (TextView) findViewById(com.torrero.R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        ThemeUtils.setThemeColor(context, tv_get_code);
        edt_new_pwd = (EditText) findViewById(com.torrero.R.id.edt_new_pwd);
        edt_confirm_pwd = (EditText) findViewById(com.torrero.R.id.edt_confirm_pwd);
        RelativeLayout rel_register = (RelativeLayout) findViewById(com.torrero.R.id.rel_register);
        rel_register.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, rel_register);
        // Visible-password variation, so both password fields show their characters as typed.
        edt_new_pwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        edt_confirm_pwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();

    }

    @Override
    protected void bindView() {
        CommonUtils.setEdittextCursorDrawable(edt_mobile, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_code, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_new_pwd, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_confirm_pwd, ThemeUtils.getThemeColor(context));
        // The label starts in the idle color. The watcher or the timer callbacks recolor it
        // afterward.
        tv_get_code.setTextColor(ContextCompat.getColor(context, com.torrero.R.color.colorBlack05));
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String count) {
                // Switches to the theme color only when the label is not clickable and isHit
                // passes for the current phone text.
                tv_get_code.setText(count);
                if (!tv_get_code.isClickable() && captchaController.isHit(Objects.requireNonNull(edt_mobile.getText()).toString())) {
                    tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
                }
            }

            @Override
            public void setDisable(String count) {
                // The count is written twice. The final text carries an "s" suffix, so a count of
                // "59" shows as "59s".
                tv_get_code.setText(count);
                if (tv_get_code.isClickable()) {
                    tv_get_code.setTextColor(ContextCompat.getColor(context, com.torrero.R.color.colorGray02));
                }
                tv_get_code.setText(count + "s");
            }
        });

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case com.torrero.R.id.rel_register:
                // Checks run in order: phone format, then code, then password match. The first
                // failure shows a toast and returns without a request.
                if (!CommonUtils.isMobile(Objects.requireNonNull(edt_mobile.getText()).toString())) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The generated code is always six digits, so any match already has length 6. For
                // example, with a stored "482913", an entry of "48291" fails both tests.
                if (!edt_code.getText().toString().equals(code) || edt_code.getText().toString().length() < 6) {
                    Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only equality is checked, so two empty fields pass.
                if (!edt_new_pwd.getText().toString().equals(edt_confirm_pwd.getText().toString())) {
                    Toast.makeText(context, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request sends the common parameters plus mobile and both passwords. The
                // verification code is not sent.
                LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                map.put("mobile", edt_mobile.getText().toString());
                map.put("password", edt_new_pwd.getText().toString());
                map.put("confirm_password", edt_confirm_pwd.getText().toString());

                model.doPostData("http://api.shop.example/index/forget", map, new ICallBack() {
                    @Override
                    public void onSuccess(String message) {
                        Log.e(TAG, "onSuccess: " + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // A status of "1" ends the screen. Any other status shows the server's
                            // msg. A missing field or malformed JSON throws JSONException, which
                            // is only printed, so the user sees nothing.
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(context, "密码找回成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(String code) {
                        // The failure string from the callback is shown as-is.
                        Toast.makeText(context, code, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case com.torrero.R.id.tv_get_code:
                if (!CommonUtils.isMobile(Objects.requireNonNull(edt_mobile.getText()).toString())) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // six-digit code in the range 100000..999999
                code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
                // The countdown starts before the send request. Both failure paths below stop it
                // again.
                captchaController.startTimer(60);
                LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
                params.put("mobile", edt_mobile.getText().toString());
                params.put("type", "2");
                params.put("code", code);
                model.doPostData("http://api.shop.example/index/send_auth_code?v=v16", params, new ICallBack() {
                    @Override
                    public void onSuccess(String success) {
                        Log.e(TAG, "onSuccess: " + success);
                        try {
                            JSONObject json = new JSONObject(success);
                            // A non-"1" status stops the countdown and shows the server msg. The
                            // generated code stays stored.
                            if (!json.getString("status").equals("1")) {
                                captchaController.stopTimer();
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        Log.i("=-=-=", "onFailed: "+error);
                        // Network failure also stops the countdown. The stored code is kept and
                        // still counts for submit.
                        captchaController.stopTimer();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_forgot;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller this screen created in initView.
        captchaController.quitAndClean();
    }

    /**
     * Runs on every phone-number edit and keeps the clear icon and the code-label color in step
     * with the text.
     */
    private class RegisterTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edt_mobile.hasFocus()) {
                // Passes true exactly when the phone field is empty.
                edt_mobile.setClearIconVisible(Objects.requireNonNull(edt_mobile.getText()).length() == 0);
            }
            // Uses the idle color when isHit fails for the current number and the theme color when
            // it passes.
            if (!captchaController.isHit(edt_mobile.getText().toString())) {
                tv_get_code.setTextColor(ContextCompat.getColor(context, com.torrero.R.color.colorBlack05));
            } else {
                tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
            }

        }


        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
