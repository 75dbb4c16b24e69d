package com.torrero.home;

import android.view.View;

import com.torrero.base.BaseActivity;

/**
 * Holds HomeFragment3 for the tests as MainActivity holds it in the app: a BaseActivity (the
 * fragment's camera check casts its host to one) that takes the fragment's switch of home model.
 */
public class HomeHost extends BaseActivity implements HomeFragment3.OnFragmentInteractionListener {

    boolean modelChanged;

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindView() {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment3()).commitNow();
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void onNetStatusChange(boolean connect) {
    }

    @Override
    public void homechangeModel() {
        modelChanged = true;
    }
}
