/*
 * Provides an abstract fragment base that inflates its layout once and keeps it for later
 * onCreateView calls. On the first call it finds the placeholder views, reads wx_user_id, and runs
 * initView, initData, initAdapter and bindView. On each later call it skips all of that and calls
 * notifyData before returning the same view. Helpers cover typed lookup, access to the host
 * BaseActivity, toasts, permissions, and an 800 ms repeat-click filter before widgetClick.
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

public abstract class BaseFragmentForVP extends Fragment implements View.OnClickListener {

    protected Context context;
    /**
     * Kept across onCreateView calls, and whether it is set decides between full setup and
     * notifyData.
     */
    protected View view;
    // 无数据布局
    public LinearLayout null_data_layout;
    public LinearLayout null_net_layout;
    public String wx_user_id = "";
    private Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflaterID, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Only the first call builds the view, while context is still refreshed on every call.
        if (view == null) {
            int layoutId = -1;
            if ((layoutId = getLayoutId()) != -1) {
                // Inflated without attaching it, so the container adds the view itself.
                view = inflaterID.inflate(layoutId,container,false);
                null_data_layout = (LinearLayout) view.findViewById(R.id.linear_null_data);
                null_net_layout = (LinearLayout) view.findViewById(R.id.linear_null_net);
            }
            wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
            // 初始化数据
            initView();
            initData();
            initAdapter();
            // 控件绑定监听在这里写
            bindView();
        } else {
            // Runs in place of the setup hooks whenever a view already exists.
            notifyData();
        }
        return view;
    }

    /**
     * Called on each onCreateView after the first one, to refresh the data shown in the kept view.
     */
    protected abstract void notifyData();

    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 控件绑定监听在这里写
     */
    protected abstract void bindView();

    protected void initAdapter() {

    }

    protected <T> T findViewWithId(int id) {
        // Unchecked cast: the caller's target type decides the result, and a mismatch throws
        // ClassCastException where the value is used.
        return (T) view.findViewById(id);
    }

    protected BaseActivity getAttachActivity() {
        return (BaseActivity) getActivity();
    }

    protected void showToast(String msg) {
        // Ignored until onCreateView has set context, and also ignored for null messages.
        if (context != null) {
            if (msg != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean checkPermission(String permission) {
        int permissionGrantedResult = ActivityCompat.checkSelfPermission(getAttachActivity(), permission);
        return permissionGrantedResult == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        // Results are delivered to that fragment's onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis() - clickTime;
        // A repeated click on the same view within 800 ms is ignored.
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
