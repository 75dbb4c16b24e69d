/*
 * Checks whether the device currently has a connected network through ConnectivityManager.
 */
package com.torrero.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络连接
 * 步骤：
 * 1.获取对象
 * 2.获取信息，验证
 *
 */
public class NetUtil {

    /**
     * Named return values for getNetStatus: true means connected, false means none.
     */
    private static final boolean NETWORK_AVAILABLE = true;
    private static final boolean NETWORK_NONE = false;

    /**
     * 通过ConnectivityManager来获取网络状态。反回true网络 可用 false 网络不可用
     */
    public static boolean getNetStatus(Context context) {

        // 获取网络连接服务
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, so the method
        // returns false.
        NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;

        // 判断网络连接
        if (info != null && info.isConnected()) {
            return NETWORK_AVAILABLE;
        } else {
            return NETWORK_NONE;
        }
    }
}
