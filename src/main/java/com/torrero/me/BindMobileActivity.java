/*
 * Lets the user bind a phone number: the screen asks the server to send a verification code, then
 * posts the entered number as the user's setting and returns the outcome to the caller. Callers
 * open it through one of the startForResult overloads, and the flag passed there decides whether
 * the result carries the bound number or a success boolean. The captcha controller drives a
 * countdown, and the factory set in bindView turns it into the code button's text, color and
 * clickability. The text watcher re-enables or disables that button as the number changes. Both
 * network replies stop the countdown when the server rejects the request.
 */
package com.torrero.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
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

public class BindMobileActivity extends BaseActivity {
    private IBaseModel model;

    private YTCaptchaController captchaController;
    private ClearEditTextIos edt_mobile;
    private EditText edt_code;
    private TextView tv_get_code;
    private boolean isFromSettingActivity;
    /**
     * Set true only when the bind request returns status "1", reset to false on a rejected or
     * failed reply, and reported only to callers that did not come from settings.
     */
    private boolean isBindSuccess = false;
    /**
     * Stays empty unless the bind succeeds, so a settings caller receives an empty string after a
     * cancelled or failed bind.
     */
    private String mobile = "";

    /**
     * Both overloads launch with the same request code, 19. This one also passes the flag that
     * initData reads back, while the overload below leaves it absent so it defaults to false.
     */
    public static void startForResult(Activity activity, boolean isFromSettingActivity) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra("isFromSettingActivity", isFromSettingActivity);
        activity.startActivityForResult(intent, 19);
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, BindMobileActivity.class), 19);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initView() {
        RelativeLayout rel_complete = findViewById(R.id.rel_complete);
        rel_complete.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, rel_complete);
        // Created here because bindView attaches its factory and the text watcher queries it, so
        // both depend on initView having run first.
        captchaController = new YTCaptchaController(TimerAim.ForBindMobilePwd);
        TextView title = findViewById(com.dralevan.libres.R.id.tv_title);
        title.setText("绑定手机号");
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        ThemeUtils.setThemeColor(context, tv_get_code);

        BindMobileActivity.MTextWatcher mTextWatcher = new BindMobileActivity.MTextWatcher();
        edt_mobile = findViewById(R.id.edt_phonenumber);
        edt_mobile.addTextChangedListener(mTextWatcher);
        edt_code = findViewById(R.id.edt_code);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        isFromSettingActivity = getIntent().getBooleanExtra("isFromSettingActivity", false);
    }

    @Override
    protected void bindView() {
        // The code button starts disabled, and only the text watcher or the factory's setAble
        // makes it clickable once isHit accepts the typed number.
        tv_get_code.setClickable(false);
        tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String str) {
                tv_get_code.setText(str);
                if (!tv_get_code.isClickable() && captchaController.isHit(Objects.requireNonNull(edt_mobile.getText()).toString())) {
                    tv_get_code.setClickable(true);
                    tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
                }
            }

            @Override
            public void setDisable(String str) {
                tv_get_code.setText(str);
                if (tv_get_code.isClickable()) {
                    tv_get_code.setClickable(false);
                    tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorGray02));
                }
                tv_get_code.setText(str + "s");
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rel_complete:
                // Validation runs before any request: an empty or non-matching number is rejected
                // first, then an empty code, and the code field is only checked for being
                // non-empty.
                if (Objects.requireNonNull(edt_mobile.getText()).toString().equals("") || !CommonUtils.isMobile(edt_mobile.getText().toString())) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edt_code.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                LinkedHashMap<String, String> parmasMap = CommonParams.getInstance().getMap();
                parmasMap.put("wx_user_id", wx_user_id);
                parmasMap.put("type", "4");
                parmasMap.put("value", edt_mobile.getText().toString());
                model.doPostData("http://api.service.example/index/user_setting?v=v16", parmasMap, new ICallBack() {
                    @Override
                    public void onSuccess(String str) {
                        try {
                            JSONObject JSON_Result = new JSONObject(str);
                            if (JSON_Result.getString("status").equals("1")) {
                                // The number is read from the field when the reply arrives, and
                                // onBackPressed hands it back to a settings caller while finishing
                                // the screen with the result.
                                mobile = edt_mobile.getText().toString();
                                isBindSuccess = true;
                                Toast.makeText(context, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            } else {
                                // On a rejected bind the countdown is stopped so a new code can be
                                // requested. A reply that is not valid JSON or lacks status only
                                // prints the stack trace and leaves the flags unchanged.
                                isBindSuccess = false;
                                captchaController.stopTimer();
                                Toast.makeText(context, JSON_Result.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        isBindSuccess = false;
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_get_code:
                // The countdown starts before the request is sent, so the button is disabled at
                // once. A non-"1" status or a network failure stops it again, while a success
                // leaves it running.
                captchaController.startTimer(60);
                LinkedHashMap<String, String> paras = CommonParams.getInstance().getMap();
                paras.put("mobile", Objects.requireNonNull(edt_mobile.getText()).toString());
                // six-digit verification code in the range 100000..999999
                paras.put("code", String.valueOf(100000 + new SecureRandom().nextInt(900000)));
                paras.put("type", "1");
                model.doPostData("http://api.service.example/index/send_auth_code?v=v16", paras, new ICallBack() {
                    @Override
                    public void onSuccess(String str) {
                        try {
                            JSONObject JSON_Result = new JSONObject(str);
                            if (!JSON_Result.getString("status").equals("1")) {
                                captchaController.stopTimer();
                                Toast.makeText(context, JSON_Result.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.i("=-=-=", "onFailed: " + msg);
                        captchaController.stopTimer();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    @Override
    protected void onNetStatusChange(boolean isConn) {
        // Connectivity changes are only logged here; no request is retried or cancelled.
        Log.e("==>>>", "onNetStatusChange: " + isConn);
    }

    @Override
    public void goBack(View v) {
        // The on-screen back control takes the same path as the system back key, so both report
        // the result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, even after a failed bind. Settings callers get the
        // "mobile" extra and others get "isBindSuccess", never both.
        Intent intent = new Intent();
        if (isFromSettingActivity)
            intent.putExtra("mobile", mobile);
        else
            intent.putExtra("isBindSuccess", isBindSuccess);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown controller after the base class has run its own teardown.
        captchaController.quitAndClean();
    }

    private class MTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is updated only while the number field has focus.
            if (edt_mobile.hasFocus()) {
                edt_mobile.setClearIconVisible(Objects.requireNonNull(edt_mobile.getText()).length() == 0);
            }
            // Each edit re-evaluates the button: isHit on the whole current text decides between
            // clickable with the theme color and disabled with the dark grey, whether or not a
            // countdown is in progress.
            if (!captchaController.isHit(edt_mobile.getText().toString())) {
                tv_get_code.setClickable(false);
                tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));
            } else {
                tv_get_code.setClickable(true);
                tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
