/*
 * Connects this monitor to the single Application object so activity lifecycle events reach a
 * callback built around this monitor. The start method registers that callback and the stop method
 * removes it.
 */
package com.fm.openinstall.lifecycle;

import android.app.Application;
import android.content.Context;

import com.fm.openinstall.log.LoggerFactory;

public class ActivityLifecycleMonitor extends BaseLifecycleMonitor {
    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallback;
    int activeCount;
    private LoggerFactory logger = LoggerFactory.getLogger(ActivityLifecycleMonitor.class);

    public ActivityLifecycleMonitor(Context context, MonitorConfig config) {
        super(context, config);
        // Any Context passed in, such as an Activity, resolves to the application context, which
        // is where the callbacks are registered.
        application = (Application) context.getApplicationContext();
    }

    @Override
    public void start() {
        // The count is reset before a fresh callback is registered, so counting always begins from
        // zero.
        activeCount = 0;
        lifecycleCallback = new LifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    @Override
    public void stop() {
        activeCount = 0;
        // The field is nulled after unregistering, so stop does nothing further if start never ran
        // or stop was already called.
        if (lifecycleCallback != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
            lifecycleCallback = null;
        }
    }
}
