/*
 * Customer service screen that fetches contact details for the current user once, in bindView, and
 * fills a banner and five text rows. An empty field from the server is shown as the not-set
 * string, and that string then acts as a marker: the onClick copy handlers compare against it and
 * do nothing when it matches. The phone number is kept in its own field, apart from its label, so
 * the call row can open the dialer with the raw value. The QQ, company name, fax and address rows
 * copy their text to the clipboard.
 */
package com.torrero.me.moduleitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.me.entity.CustomerServiceInfoBean;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服中心
 */

public class CustomerServiceActivity extends BaseActivity {
    private ImageView img_address, img_qq, img_fax, img_number, img_companyname;
    private FaceBookImageView img_bg;
    private TextView tv_address, tv_qq, tv_fax, tv_number, tv_companyname;
    private IBaseModel model;
    private CustomerServiceInfoBean infoBean;
    /**
     * Raw company phone from the last reply; it starts empty, so a tap before the reply arrives is
     * ignored by callphone.
     */
    private String number = "";

    /**
     * Static launcher; the caller supplies any Context that can start activities.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,CustomerServiceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(com.dralevan.libres.R.id.tv_title)).setText(getString(R.string.str_customer_service));

        img_bg = findViewById(R.id.img_bg);
        tv_address = findViewById(R.id.tv_address);
        tv_qq = findViewById(R.id.tv_qq);
        tv_fax = findViewById(R.id.tv_fax);
        tv_number = findViewById(R.id.tv_number);
        tv_companyname = findViewById(R.id.tv_companyname);

        img_address = findViewById(R.id.img_address);
        img_qq = findViewById(R.id.img_qq);
        img_fax = findViewById(R.id.img_fax);
        img_number = findViewById(R.id.img_number);
        img_companyname = findViewById(R.id.img_companyname);


        ((RelativeLayout) findViewById(R.id.rel_call_phone)).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        // Icons are tinted before the request, so they show the theme colour while the reply is
        // pending.
        setThemeColor();
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.shop.example/index/get_service_info?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("", "onSuccess: " + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        // The data object is parsed into CustomerServiceInfoBean; each getter
                        // below is checked with equals(""), so the bean's fields are expected to
                        // be non-null.
                        infoBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<CustomerServiceInfoBean>() {
                        }.getType());
                        if (infoBean != null) {

                            img_bg.loadUrl(infoBean.getBanner().equals("") ? getString(R.string.str_not_set) : infoBean.getBanner());

                            tv_companyname.setText(infoBean.getCompany_name().equals("") ? getString(R.string.str_not_set) : infoBean.getCompany_name());

                            // Stored before display so widgetClick dials the raw value; if
                            // company_tel is "", the label shows the not-set text, number stays ""
                            // and callphone returns early.
                            number = infoBean.getCompany_tel();
                            tv_number.setText(number.equals("") ? getString(R.string.str_not_set) : number);

                            tv_fax.setText(infoBean.getCompany_fax().equals("") ? getString(R.string.str_not_set) : infoBean.getCompany_fax());
                            tv_qq.setText(infoBean.getContacts_qq().equals("") ? getString(R.string.str_not_set) : infoBean.getContacts_qq());
                            tv_address.setText(infoBean.getCompany_address().equals("") ? getString(R.string.str_not_set) : infoBean.getCompany_address());
                        }
                    } else {
                        // Any status other than "1" shows the server's msg, and the rows keep
                        // their layout defaults.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                Log.i("", "onSuccess: " + message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setThemeColor() {
        ThemeUtils.setThemeColor(context, img_address);
        ThemeUtils.setThemeColor(context, img_qq);
        ThemeUtils.setThemeColor(context, img_fax);
        ThemeUtils.setThemeColor(context, img_number);
        ThemeUtils.setThemeColor(context, img_companyname);
    }

    @Override
    protected void widgetClick(View v) {
         if (v.getId() == R.id.rel_call_phone) {//拨打电话
            // The null check protects callphone, whose first step calls equals on the number.
            if (number!=null) {
                callphone(number);
            }
        }
    }

    /**
     * 拨打电话
     * @param phone 接收一个电话号码String
     */
    private void callphone(String phone) {
        // An empty number means none was set or no reply has arrived yet; no dialer is opened.
        if (phone.equals("")) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the user still
        // has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Has the public (View) signature that android:onClick in a layout needs; it copies the QQ
     * text unless that text is the not-set placeholder.
     */
    public void onClickQQ(View v) {
        if (tv_qq.getText().toString().equals(getString(R.string.str_not_set))) {
            return;
        }
        CommonUtils.copyText(context, tv_qq.getText().toString());
        Toast.makeText(context, getString(R.string.str_copy_qq), Toast.LENGTH_SHORT).show();
    }

    /**
     * Follows the same pattern as onClickQQ for the company name; the fax and address handlers
     * below work the same way.
     */
    public void onClickCompany(View v) {
        if (tv_companyname.getText().toString().equals(getString(R.string.str_not_set))) {
            return;
        }
        CommonUtils.copyText(context, tv_companyname.getText().toString());
        Toast.makeText(context, getString(R.string.str_copy_company), Toast.LENGTH_SHORT).show();
    }

    public void onClickFax(View v) {
        if (tv_fax.getText().toString().equals(getString(R.string.str_not_set))) {
            return;
        }
        CommonUtils.copyText(context, tv_fax.getText().toString());
        Toast.makeText(context, getString(R.string.str_copy_fax), Toast.LENGTH_SHORT).show();
    }

    public void onClickAddress(View v) {
        if (tv_address.getText().toString().equals(getString(R.string.str_not_set))) {
            return;
        }
        CommonUtils.copyText(context, tv_address.getText().toString());
        Toast.makeText(context, getString(R.string.str_copy_address), Toast.LENGTH_SHORT).show();
    }
}
