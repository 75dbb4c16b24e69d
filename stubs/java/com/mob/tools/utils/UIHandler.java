/*
 * Plain stand-in for MobSDK's UIHandler (com.mob.tools.utils): hands a message to a callback on the
 * main thread, as the login screen uses it to leave the ShareSDK callback's thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    private UIHandler() {
    }

    /**
     * Queues msg on the main thread's loop; callback.handleMessage gets it there.
     */
    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
