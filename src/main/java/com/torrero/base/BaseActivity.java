/*
 * Provides an abstract activity base that sets the layout, finds shared placeholder views, runs
 * the subclass hooks in a fixed order, and tracks connectivity through a registered receiver.
 * onCreate calls getLayoutId, then initView, initData, initAdapter and bindView, and then
 * registers the activity with AppManager and with the network receiver. onDestroy clears
 * subscriptions and unregisters the receiver. Network changes arrive in onNetChange, which toggles
 * the no-network and progress views before passing the state to onNetStatusChange. Clicks are
 * filtered in onClick before they reach widgetClick, and uriToPath resolves content and file URIs
 * to file paths through content queries.
 */
package com.torrero.base;

import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrero.R;
import com.torrero.application.AppManager;
import com.torrero.network.NetBroadcastReceiver;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseActivity 包含如下功能：
 * 1.替代setContentView的初始化。
 * 2.联网提示。
 * 3.Toast的封装。
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NetBroadcastReceiver.NetStatusMonitor {

    /**
     * Returning -1 skips setContentView, so the placeholder fields and progress stay null.
     */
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

    /**
     * Receives only the clicks that pass the repeat filter in onClick.
     */
    protected abstract void widgetClick(View v);

    /**
     * Called from onNetChange after the shared views are toggled, with true when the device is
     * connected.
     */
    protected abstract void onNetStatusChange(boolean connect);

    /**
     * Adapter在这里初始化
     */
    protected void initAdapter() {
    }


    /**
     * Set to the activity itself during construction, so it can be used even before onCreate runs.
     */
    public Context context = this;

    // 无网络布局
    public LinearLayout no_network_layout;
    // 无数据布局
    public LinearLayout null_data_layout;
    /**
     * Common no-network view: onCreate shows it when offline and onNetChange hides it on
     * reconnect, but a disconnect does not show it again.
     */
    public LinearLayout null_net_layout_common;
    //网络请求进度条布局
    public FrameLayout progress;
    //网络状态广播
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Stays true until the first onNetChange call has finished its view updates.
     */
    public boolean isFirstNetBroadcastReceiver = true;

    //用于装载一个或多个Disposable对象
    protected CompositeDisposable compositeDisposable;
    /**
     * Read from SpfUtils in onCreate, with an empty string when nothing is stored.
     */
    protected String wx_user_id = "";

    /**
     * Computed once at construction and true on API level 29 (Q) and above.
     */
    protected boolean isAndroidQ = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != -1) {
            // The layout must be set before the findViewById calls below, or each of them returns
            // null.
            setContentView(layoutId);
            // 初始化变量
            no_network_layout = (LinearLayout) findViewById(R.id.linear_warning);
            null_data_layout = (LinearLayout) findViewById(R.id.linear_null_data);
            null_net_layout_common = (LinearLayout) findViewById(R.id.linear_null_net);
            // Layouts without this view skip the initial online check.
            if (null_net_layout_common != null) {
                if (CommonUtils.isNetworkConnected(this)) {
                    null_net_layout_common.setVisibility(View.GONE);
                } else {
                    null_net_layout_common.setVisibility(View.VISIBLE);
                }
            }
            progress = (FrameLayout) findViewById(R.id.progress);
        }
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");

        // Created before the hooks run, so subclass code in initData can already add subscriptions
        // to it.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // 初始化数据
        initView();
        initData();
        // 初始化Adapter
        initAdapter();
        // 控件绑定监听在这里写
        bindView();
        // 添加Activity到堆栈
        AppManager.getInstance().addActivity(this);
        //注册网络状态广播
        registerBroadcastReceiver();
    }

    @Override
    public void onClick(View v) {
        // Drops a repeat click on the same view within 800 ms. Example: clickTime starts at 0, so
        // the first click always passes and sets clickTime to its own time, say 1000. A click on
        // the same view at 1500 (500 ms later) returns early, while a click on another view at
        // 1500 passes but leaves clickTime at 1000.
        long time = System.currentTimeMillis() - clickTime;
        if (time > 800) {//两次点击时间间隔为800
            clickTime = System.currentTimeMillis();
        } else {
            if (tempViewId == v.getId())
                return;
        }
        // Recorded for every click that passes, so the next quick click is compared against the
        // last handled view.
        tempViewId = v.getId();
        //方法抽离
        widgetClick(v);
    }

    private long clickTime = 0;
    private int tempViewId;

    /**
     * dip px 转化 方法
     *
     * @param context 上下文环境
     * @param dpValue 目标的dp值
     * @return 返回px值
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel for positive values: with density 2.0, 10.3 dp gives 20.6 +
        // 0.5 = 21.1, which is cast to 21 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Toast操作
     */
    public void showToast(String msg) {
        // A null message is ignored instead of being passed to Toast.
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回事件
     */
    public void goBack(View view) {
        // Any exception from finish is reported to Bugly's crash reporter instead of propagating.
        try {
            finish();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    private void registerBroadcastReceiver() {
        try {
            // The null check keeps repeated calls from registering a second receiver.
            if (netBroadcastReceiver == null) {
                Log.e("==>>>", "registerBroadcastReceiver");
                netBroadcastReceiver = new NetBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Listens for the connectivity-change broadcast, and setStatusMonitor then routes
                // the receiver's results to this activity's NetStatusMonitor methods.
                registerReceiver(netBroadcastReceiver, intentFilter);
                netBroadcastReceiver.setStatusMonitor(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 网络状态变化
     *
     * @param connReset 当前是否已联网
     */
    @Override
    public void onNetChange(boolean connReset) {
        try {
            // On reconnect both no-network views are hidden. On disconnect the progress view is
            // hidden and only no_network_layout is shown.
            if (connReset) {
                if (no_network_layout != null) {
                    no_network_layout.setVisibility(View.GONE);
                }
                if (null_net_layout_common != null) {
                    null_net_layout_common.setVisibility(View.GONE);
                }
            } else {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (no_network_layout != null) {
                    no_network_layout.setVisibility(View.VISIBLE);
                }
            }
            onNetStatusChange(connReset);
            isFirstNetBroadcastReceiver = false;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * activity销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All cleanup shares one try block, so an exception in an earlier step skips the later
        // steps and is sent to the crash reporter.
        try {
            if (compositeDisposable != null) {
                // clear disposes every subscription that was added to the container during the
                // activity's life.
                compositeDisposable.clear();
            }
            if (netBroadcastReceiver != null) {
                Log.e("==>>>", "unregisterReceiver");
                unregisterReceiver(netBroadcastReceiver);
            }
            EventBus.getDefault().unregister(this);
            AppManager.getInstance().finishActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    //判断RunTime权限
    public boolean checkPermission(String permission) {
        // Returns true only when the permission is granted; any other result gives false.
        int permissionGrantedResult = ActivityCompat.checkSelfPermission(BaseActivity.this, permission);
        return permissionGrantedResult == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String[] permissions, int requestCode) {
        // The result is delivered to this activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Returns null below API 19 and for document URIs from any other provider. A media document id
     * of the form prefix:42 is split to "42" and queried as "_id=42" in the external images table.
     * A download document id must be numeric, because Long.valueOf throws otherwise. Plain content
     * URIs are queried directly, and file URIs return their own path.
     */
    protected String uriToPath(Uri uri){
        String path = null;
        if (Build.VERSION.SDK_INT >= 19) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1]; //解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Appends the numeric document id to the fixed public downloads content URI.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = getImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        }
        return path;
    }

        /**
         * Reads the _data column of the first matching row. It returns null when the query gives
         * no cursor or no rows, and closes the cursor whenever one was returned.
         */
        private String getImagePath (Uri uri, String selection){
            String path = null;
            Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
            return path;
        }
    }
