/*
 * Provides an abstract fragment base that inflates the layout on each onCreateView, finds the
 * shared placeholder views, and runs initView, initData, initAdapter and bindView in order. The
 * inflated view is detached from any parent before it is returned. Helpers cover typed view
 * lookup, access to the host BaseActivity, permissions, and an 800 ms repeat-click filter in front
 * of widgetClick.
 */
package com.torrero.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrero.R;
import com.qbafb.ibrarybasic.SpfUtils;

/**
 * Fragment 基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Context context;
    /**
     * Replaced on every onCreateView call, so the hooks always see the newest view.
     */
    protected View view = null;
    // 无数据布局
    public LinearLayout null_data_layout;
    public LinearLayout null_net_layout;
    public String wx_user_id = "";
    private Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflaterID, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        int layoutId = -1;
        // Inflated without attaching it to the container; a layout id of -1 skips inflation and
        // the placeholder lookups.
        if ((layoutId = getLayoutId()) != -1) {
            view = inflaterID.inflate(layoutId, container, false);
            null_data_layout = (LinearLayout) view.findViewById(R.id.linear_null_data);
            null_net_layout = (LinearLayout) view.findViewById(R.id.linear_null_net);
        }
        // Read with an empty-string default each time the view is created.
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        // 初始化数据
        initView();
        initData();
        initAdapter();
        // 控件绑定监听在这里写
        bindView();
        // A view that already has a parent cannot be returned as a fragment's view, so it is
        // removed from that parent first.
        ViewGroup parent = (ViewGroup) view.getParent();
//        如果Parent不为空
        if (parent != null) {
            //移除这个已经被加入过的View
            parent.removeView(view);
        }
        return view;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 注册监听在这里写
     */
    protected abstract void bindView();

    protected void initAdapter() {

    }

    protected <T> T findViewWithId(int id) {
        // Unchecked cast: the result type comes from the caller, and a mismatch fails with
        // ClassCastException where the value is used.
        return (T) view.findViewById(id);
    }

    protected BaseActivity getAttachActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
    }

    public boolean checkPermission(String permission) {
        // True only when the host activity holds the permission.
        int permissionGrantedResult = ActivityCompat.checkSelfPermission(getAttachActivity(), permission);
        return permissionGrantedResult == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the same view within 800 ms of the last reset are dropped.
        long time = System.currentTimeMillis() - clickTime;
        if (time > 800) {//两次点击时间间隔为800
            clickTime = System.currentTimeMillis();
        } else {
            if (tempViewId == v.getId())
                return;
        }
        tempViewId = v.getId();
        widgetClick(v);
    }

    private long clickTime = 0;
    private int tempViewId;

    protected abstract void widgetClick(View v);

    @Override
    public void onPause() {
        super.onPause();
        // Cancels toast only when the field holds one.
        if (toast != null)
            toast.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null)
            toast.cancel();
    }
}
