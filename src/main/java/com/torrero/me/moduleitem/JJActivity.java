/*
 * Edits the user's profile text. The current profile arrives as the "profile" extra and is placed
 * in the field with the cursor at its end, while a counter shows the length against 140. The
 * button posts the trimmed text as setting type 5. On status "1" it hides the keyboard, returns
 * the trimmed text as "profile_result" with RESULT_OK and finishes; otherwise the server message
 * is shown and the screen stays open.
 */
package com.torrero.me.moduleitem;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralevan.libres.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JJActivity extends BaseActivity{
    EditText editText;
    TextView tvnum;
    Button button;
    String profile;
    private IBaseModel model;
    @Override
    protected void onNetStatusChange(boolean is) {

    }

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_jj;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(com.dralevan.libres.R.id.tv_title)).setText("个人简介");
        editText = findViewById(com.torrero.R.id.edtruj);
        tvnum = findViewById(com.torrero.R.id.tvnum);
        button = findViewById(com.torrero.R.id.eih);
        ThemeUtils.setThemeColorWithShape(context,button,5);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        profile = getIntent().getStringExtra("profile");
    }

    @Override
    protected void bindView() {
        if (!TextUtils.isEmpty(profile)){
            editText.setText(profile);
            // Puts the cursor after the existing text instead of at the start.
            editText.setSelection(profile.length());
        }
        // The first count uses the trimmed text, but the watcher below counts the raw length. For
        // example, " ab " shows 2/140 at first and 4/140 after the next edit.
        tvnum.setText(editText.getText().toString().trim().length()+"/140");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter only reports the length. This code does not enforce 140, so longer
                // text is still sent.
                int length = editable.length();
                tvnum.setText(length+"/140");
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                map.put("wx_user_id",wx_user_id);
                // Type "5" is sent for this profile field. NickNameActivity uses the same endpoint
                // with type "1".
                map.put("type","5");
                map.put("value",editText.getText().toString().trim());
                model.doPostData("http://api.shop.example/index/user_setting?v=v16", map, new ICallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("status").equals("1")){
                                showToast("保存成功");
                                CommonUtils.hideInput(context);
                                // Returns the trimmed text, the same value that was posted, so the
                                // caller can show it without another request.
                                setResult(Activity.RESULT_OK,new Intent().putExtra("profile_result",editText.getText().toString().trim()));
                                finish();
                            }else {
                                showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }
}
