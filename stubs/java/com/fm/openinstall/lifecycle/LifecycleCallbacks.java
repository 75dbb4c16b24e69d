/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. Counts the started activities for ActivityLifecycleMonitor: the first
 * one started brings the app to the foreground, the last one stopped sends it to the background.
 */
package com.fm.openinstall.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final ActivityLifecycleMonitor monitor;

    LifecycleCallbacks(ActivityLifecycleMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (monitor.activeCount++ == 0) {
            monitor.dispatchForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (monitor.activeCount > 0 && --monitor.activeCount == 0) {
            monitor.dispatchBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
