/*
 * Screen that lets the user change their password: it checks three text fields on the device and
 * only then posts them to the server. Clicking the themed confirm row runs widgetClick, which
 * rejects empty fields, a new password equal to the old one and a mismatched confirmation, each
 * with a toast and no request. A status of "1" in the reply ends the session: the push alias is
 * reset, push is stopped, stored user info is cleared and the login screen replaces this one. Any
 * other status shows the server's msg text.
 */
package com.torrero.me.moduleitem;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dralevan.libres.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.start.LoginActivity;
import com.torrero.util.CommonUtils;
import com.torrero.util.UserInfoUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class ChangePwdActivity extends BaseActivity {

    /**
     * Created in initData; widgetClick sends its request through it, so it must be set before the
     * first click.
     */
    private IBaseModel model;
    private EditText edt_old_pwd,edt_new_pwd,edt_confirm_pwd;

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_change_pwd;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("修改密码");
        RelativeLayout rel_confirm = findViewById(com.torrero.R.id.rel_confirm);
        ThemeUtils.setThemeColorWithShape(context,rel_confirm);
        rel_confirm.setOnClickListener(this);

        edt_old_pwd = findViewById(com.torrero.R.id.edt_old_pwd);
        edt_new_pwd = findViewById(com.torrero.R.id.edt_new_pwd);
        edt_confirm_pwd = findViewById(com.torrero.R.id.edt_confirm_pwd);

        edt_old_pwd.setInputType(0x00000091);
        edt_new_pwd.setInputType(0x00000091);
        edt_confirm_pwd.setInputType(0x00000091);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        CommonUtils.setEdittextCursorDrawable(edt_confirm_pwd,ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_new_pwd,ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_old_pwd,ThemeUtils.getThemeColor(context));
    }

    @Override
    protected void widgetClick(View v) {
        // Only the confirm row gets this listener in initView, so clicks on other ids do nothing.
        if (v.getId()==com.torrero.R.id.rel_confirm) {
            String oldPwd = edt_old_pwd.getText().toString();
            String newPwd = edt_new_pwd.getText().toString();
            String confirmPwd = edt_confirm_pwd.getText().toString();
            // Checks run in this order and stop at the first failure: old "a1", new "a1", confirm
            // "b2" shows the same-password toast, not the mismatch one.
            if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (oldPwd.equals(newPwd)) {
                Toast.makeText(context, "新密码不能与旧密码相同", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!newPwd.equals(confirmPwd)) {
                Toast.makeText(context, "密码确认错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
            // Common parameters come from the CommonParams map; the user id is the wx_user_id
            // field declared in BaseActivity, not in this class.
            LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
            map.put("wx_user_id", wx_user_id);
            // Values are read from the fields again rather than from the checked locals; both hold
            // the same text at this point.
            map.put("old_password", edt_old_pwd.getText().toString());
            map.put("password", edt_new_pwd.getText().toString());
            map.put("confirm_password", edt_confirm_pwd.getText().toString());
            model.doPostData("http://api.shop.example/index/set_password?v=v16", map, new ICallBack() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the exact string "1" counts as success; a missing status key throws
                        // JSONException, which is only printed, so no toast appears.
                        if (jsonObject.getString("status").equals("1")) {
                            Toast.makeText(context, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                            // Before stored user info is cleared, the push alias is reset, push
                            // delivery is stopped and the lightweight-version flag is set to
                            // false; the user must then log in with the new password.
                            JPushInterface.setAlias(context, 1, "");
                            JPushInterface.stopPush(getApplicationContext());
                            SpfUtils.put(context,"theCurrentVersionIsLightweight",false);
                            //清除保存的用户信息
                            UserInfoUtils.onCleanUserInfo(context);
                            // finish() removes this screen, so Back from the login screen does not
                            // return to it.
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String message) {
                    // Transport or model failures show the passed-in message unchanged.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
