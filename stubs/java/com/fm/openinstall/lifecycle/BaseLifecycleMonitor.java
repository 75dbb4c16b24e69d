/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. A monitor of the app's activities, which ActivityLifecycleMonitor
 * extends: start and stop watching, and report foreground and background to its MonitorConfig.
 */
package com.fm.openinstall.lifecycle;

import android.content.Context;

public abstract class BaseLifecycleMonitor {

    protected final Context context;
    protected final MonitorConfig config;

    public BaseLifecycleMonitor(Context context, MonitorConfig config) {
        this.context = context;
        this.config = config;
    }

    public abstract void start();

    public abstract void stop();

    void dispatchForeground() {
        config.getListener().onForeground();
    }

    void dispatchBackground() {
        config.getListener().onBackground();
    }
}
