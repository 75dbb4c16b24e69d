/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. Its entry point: init registers the install (answered offline, see
 * network/ApiClient) and watches the app's activities.
 */
package com.fm.openinstall;

import android.content.Context;

import com.fm.openinstall.lifecycle.ActivityLifecycleMonitor;
import com.fm.openinstall.lifecycle.MonitorConfig;
import com.fm.openinstall.log.LoggerFactory;
import com.fm.openinstall.register.OpenInstallSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class OpenInstall {

    // daemon threads, so that the SDK never keeps the process alive
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "openinstall");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final LoggerFactory LOGGER = LoggerFactory.getLogger(OpenInstall.class);
    private static ActivityLifecycleMonitor monitor;

    private OpenInstall() {
    }

    /**
     * Call from Application.onCreate. A second call (a new Application) starts over for it.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (monitor != null) {
            monitor.stop();
        }
        OpenInstallSession session = new OpenInstallSession(application, Configuration.getDefault(), EXECUTOR);
        monitor = new ActivityLifecycleMonitor(application, new MonitorConfig(new MonitorConfig.Listener() {
            @Override
            public void onForeground() {
                LOGGER.debug("app in foreground");
            }

            @Override
            public void onBackground() {
                LOGGER.debug("app in background");
            }
        }));
        monitor.start();
        session.register();
    }
}
