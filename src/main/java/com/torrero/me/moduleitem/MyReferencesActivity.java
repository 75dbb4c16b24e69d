/*
 * Shows whether the user already has a referrer and lets them bind one by code. bindView asks
 * ReferencesPresenter for the bind state, and the presenter answers through the ReferencesIView
 * callbacks. showBindView switches between the code entry panel and the referrer details, and on
 * the details path it asks the presenter for the referrer info that notifyUi then renders. A bind
 * click sends the entered code only when it is non-empty, and bindSuccess closes the screen.
 */
package com.torrero.me.moduleitem;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.torrero.base.BaseActivity;
import com.torrero.me.entity.ReferencesBean;
import com.torrero.me.interf.ReferencesIView;
import com.torrero.me.presenter.ReferencesPresenter;
import com.qbafb.ibrarybasic.ThemeUtils;

public class MyReferencesActivity extends BaseActivity implements ReferencesIView {
    private TextView tv_title;
    private LinearLayout linear_not_set;
    private RelativeLayout rel_havebeen_set;
    private ReferencesPresenter presenter;
    private FaceBookImageView img_head;
    private TextView tv_mobile;
    private TextView tv_name;
    private TextView tv_nickname;
    private EditText edt_code;
    private ImageView img_my_bind;
    private ImageView img_name;
    private ImageView img_shouji;
    private ImageView img_tishi;

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_my_references;
    }

    @Override
    protected void onNetStatusChange(boolean is) {
        Log.e("==>>>", "onNetStatusChange: "+is);
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        linear_not_set = findViewById(com.torrero.R.id.linear_not_set);
        rel_havebeen_set = findViewById(com.torrero.R.id.rel_havebeen_set);
        img_head = findViewById(com.torrero.R.id.img_head);
        tv_mobile = findViewById(com.torrero.R.id.tv_mobile);
        tv_name = findViewById(com.torrero.R.id.tv_name);
        tv_nickname = findViewById(com.torrero.R.id.tv_nickname);
        RelativeLayout rel_bind = findViewById(com.torrero.R.id.rel_bind);
        ThemeUtils.setThemeColorWithShape(context,rel_bind);
        rel_bind.setOnClickListener(this);
        edt_code = findViewById(com.torrero.R.id.edt_code);
        img_my_bind = findViewById(com.torrero.R.id.img_my_bind);
        img_name = findViewById(com.torrero.R.id.img_name);
        img_shouji = findViewById(com.torrero.R.id.img_shouji);
        img_tishi = findViewById(com.torrero.R.id.img_tishi);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view plus the user id, so its results come back
        // through the interface methods below.
        presenter = new ReferencesPresenter(context,this,wx_user_id);
    }

    @Override
    protected void bindView() {
        ThemeUtils.setThemeColor(context,img_my_bind);
        ThemeUtils.setThemeColor(context,img_name);
        ThemeUtils.setThemeColor(context,img_shouji);
        ThemeUtils.setThemeColor(context,img_tishi);
        presenter.requestBindId();
    }

    @Override
    protected void widgetClick(View v) {
        // Any click that reaches here is taken as a bind request, since rel_bind is the only view
        // this class gives the listener. An empty code is ignored without a message, but
        // whitespace-only text is still sent.
        if (!edt_code.getText().toString().equals("")){
            presenter.bindReference(edt_code.getText().toString());
        }
    }

    @Override
    public void toast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBindView(boolean f) {
        // f true means no referrer is set yet, so the code entry and binding title are shown.
        // False shows the details panel and the referrer title.
        linear_not_set.setVisibility(f? View.VISIBLE:View.GONE);
        rel_havebeen_set.setVisibility(f? View.GONE:View.VISIBLE);
        tv_title.setText(getString(f? com.torrero.R.string.str_binding_superior:com.torrero.R.string.str_my_superior));
        // Referrer details are requested only when the details panel is shown.
        if (!f){
            presenter.getRefererInfo();
        }
    }

    @Override
    public void notifyUi(ReferencesBean bean) {
        img_head.loadUrl(bean.getHeadimgurl());
        tv_nickname.setText(bean.getNickname());
        // Each label is joined to its value with a full-width colon.
        tv_name.setText(getString(com.torrero.R.string.str_name)+"："+bean.getName());
        tv_mobile.setText(getString(com.torrero.R.string.str_phone_number)+"："+bean.getMobile());
    }

    @Override
    public void bindSuccess() {
        // Any exception from showing the toast or finishing is logged, not thrown.
        try {
            Toast.makeText(context, getString(com.torrero.R.string.str_bing_success), Toast.LENGTH_SHORT).show();
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
