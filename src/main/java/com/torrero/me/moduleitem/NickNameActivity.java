/*
 * Edits the user's nickname using a data-bound layout. bind fills the field from the "nickName"
 * extra and themes the confirm button. A confirm click sends the text to the user_setting endpoint
 * as type "1" through NickNamePresenter. When the presenter calls back, the field's text is
 * returned as the "nickName" result and the screen closes.
 */
package com.torrero.me.moduleitem;

import android.content.Intent;
import android.view.View;

import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseDataBindingActivity;
import com.torrero.databinding.ActivityNickNameBinding;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

public class NickNameActivity extends BaseDataBindingActivity<NickNamePresenter, ActivityNickNameBinding> implements
        NickNameView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected NickNamePresenter initPresenter() {
        return new NickNamePresenter(this);
    }

    @Override
    protected void bind() {
        binding.title.tvTitle.setText("修改昵称");
        ThemeUtils.setThemeColorWithShape(context, binding.relConfirm);
        binding.relConfirm.setOnClickListener(this);
        CommonUtils.setEdittextCursorDrawable(binding.edtNickname, ThemeUtils.getThemeColor(context));
        String nickName = getIntent().getStringExtra("nickName");
        binding.edtNickname.setText(nickName);
        int len = binding.edtNickname.getText().toString().trim().length();
        // The cursor goes to the trimmed length, so a nickname with trailing spaces puts it before
        // them. Trimming keeps len within the text length, as setSelection requires.
        binding.edtNickname.setSelection(len);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the exact empty string is rejected. Other text, including spaces alone, is sent
        // untrimmed.
        if (binding.edtNickname.getText().toString().equals("")){
            showToast("请输入要修改的昵称");
        }else {
            LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
            map.put("wx_user_id", wx_user_id);
            map.put("type", "1");
            map.put("value", binding.edtNickname.getText().toString());
            presenter.modify("http://api.shop.example/index/user_setting?v=v16", map);
        }
    }

    @Override
    public void back() {
        Intent data = new Intent();
        data.putExtra("nickName",binding.edtNickname.getText().toString());
        setResult(RESULT_OK,data);
        finish();
    }
}
