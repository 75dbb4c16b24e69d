/*
 * Static platform-introduction screen: it only sets its title, and its content comes from the
 * layout alone, with no data loading, click handling or network work.
 */
package com.torrero.me.moduleitem;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torrero.R;
import com.torrero.base.BaseActivity;

/**
 * 平台介绍
 */
public class IntroductionActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduction;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        // Network changes are only logged; nothing on this screen depends on connectivity.
        Log.e("==>>>", "onNetStatusChange: "+netStatus );
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(com.dralevan.libres.R.id.tv_title)).setText(getString(R.string.str_platform_introduction));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindView() {

    }

    @Override
    protected void widgetClick(View v) {

    }
}
