/*
 * Provides an abstract fragment base that fills context and wx_user_id and then leaves view
 * creation to onFragmentCreateView. It adds a toast helper, an 800 ms repeat-click filter in front
 * of widgetClick, and permission helpers.
 */
package com.torrero.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qbafb.ibrarybasic.SpfUtils;

/**
 * Fragment 基类
 */

public abstract class BaseDataBindingFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    public String wx_user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every onCreateView call; the stored user id is read only when the fragment
        // has an activity.
        context = getActivity();
        if (context != null) {
            wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        }
        // Whatever the subclass returns becomes the fragment's view.
        return onFragmentCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 执行在onCreateView当中
     */
    protected abstract ViewGroup onFragmentCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    protected void showToast(String msg) {
        // Skips null and empty messages, as well as calls made before onCreateView has set
        // context.
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void widgetClick(View v);


    @Override
    public void onClick(View v) {
        // A second click on the same view within 800 ms of the last reset is dropped.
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

    public boolean checkPermission(Context context, String permission) {
        int permissionGrantedResult = ActivityCompat.checkSelfPermission(context, permission);
        return permissionGrantedResult == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Fragment fragment,String[] permissions, int requestCode) {
        // Requesting through the fragment delivers the result to that fragment's
        // onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

}
