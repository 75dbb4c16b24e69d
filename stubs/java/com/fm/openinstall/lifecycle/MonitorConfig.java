/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. What a lifecycle monitor reports to: the app coming to the foreground
 * (its first activity started) and going to the background (its last activity stopped).
 */
package com.fm.openinstall.lifecycle;

public class MonitorConfig {

    private final Listener listener;

    public MonitorConfig(Listener listener) {
        this.listener = listener;
    }

    Listener getListener() {
        return listener;
    }

    public interface Listener {
        void onForeground();

        void onBackground();
    }
}
