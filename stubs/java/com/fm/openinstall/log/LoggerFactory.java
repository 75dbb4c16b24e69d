/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. This is its logger, writing to the Android log under "OpenInstall".
 */
package com.fm.openinstall.log;

import android.util.Log;

public class LoggerFactory {

    private final String tag;

    private LoggerFactory(String tag) {
        this.tag = tag;
    }

    public static LoggerFactory getLogger(Class<?> cls) {
        return new LoggerFactory("OpenInstall");
    }

    public void debug(String message) {
        Log.d(tag, message);
    }
}
