/*
 * Provides an abstract data-binding activity base that inflates the layout into a binding, creates
 * the presenter and then calls bind. onCreate registers the activity with AppManager first, reads
 * wx_user_id, sets the binding, and then calls initPresenter and bind in that order. onDestroy
 * removes the activity from AppManager and detaches the presenter. Clicks pass through an 800 ms
 * repeat filter before widgetClick, and the toast method from IBaseView shows a short toast.
 */
package com.torrero.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.torrero.application.AppManager;
import com.qbafb.ibrarybasic.SpfUtils;

/**
 * BaseActivity 包含如下功能：
 * 1.替代setContentView的初始化（DataBinding）。
 * 2.Toast的封装。
 */

public abstract class BaseDataBindingActivity<P extends BasePresenter, B extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener,IBaseView {

    // 获取布局文件id
    protected abstract int getLayoutId();

    // 绑定
    protected abstract void bind();

    // 初始化P
    protected abstract P initPresenter();

    protected abstract void widgetClick(View v);

    public Context context = this;
    /**
     * Set in onCreate once the binding exists, and released through detachView in onDestroy.
     */
    protected P presenter;
    /**
     * Stays null when getLayoutId returns -1.
     */
    protected B binding;
    public String wx_user_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        AppManager.getInstance().addActivity(this);
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        int layoutId = getLayoutId();
        if (layoutId != -1) {
            // DataBindingUtil sets the content view and returns the generated binding in a single
            // call.
            binding = DataBindingUtil.setContentView(this,layoutId);
        }
        // The presenter is created after the binding, so bind can use both of them.
        presenter = initPresenter();
        bind();
    }

    @Override
    public void onClick(View v) {
        // A second click on the same view within 800 ms of the last reset is dropped, and any
        // other click reaches widgetClick.
        long time = System.currentTimeMillis() - clickTime;
        if (time > 800) {//两次点击时间间隔为800
            clickTime = System.currentTimeMillis();
        } else {
            if (tempViewId == v.getId())
                return;
        }
        tempViewId = v.getId();
        //方法抽离
        widgetClick(v);
    }

    private long clickTime = 0;
    private int tempViewId;

    @Override
    public void toast(String msg) {
        // Implements IBaseView, so presenters can show messages through this activity.
        showToast(msg);
    }

    /**
     * Toast操作
     */
    public void showToast(String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回事件
     */
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
        // detachView is package-private and reachable here because both classes share the package.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    //判断RunTime权限
    public boolean checkPermission(String permission) {
        int permissionGrantedResult = ActivityCompat.checkSelfPermission(this, permission);
        return permissionGrantedResult == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
