/*
 * Forwards connectivity broadcasts to one registered monitor as a single online flag.
 */
package com.torrero.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torrero.util.CommonUtils;

/**
 * Tells its monitor whether the device is online each time the connectivity changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetStatusMonitor {
        /**
         * Receives the current connected state after the change, not whether the connection was
         * reset.
         */
        void onNetChange(boolean connReset);
    }

    private NetStatusMonitor statusMonitor;

    public void setStatusMonitor(NetStatusMonitor statusMonitor) {
        this.statusMonitor = statusMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts that arrive before a monitor is set, are ignored.
        // setStatusMonitor must therefore run before any changes are to be reported.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && statusMonitor != null) {
            statusMonitor.onNetChange(CommonUtils.isNetworkConnected(context));
        }
    }
}
