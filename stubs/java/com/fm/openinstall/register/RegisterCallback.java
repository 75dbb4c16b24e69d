/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. Told how an install registration ended.
 */
package com.fm.openinstall.register;

import com.fm.openinstall.network.Result;

public interface RegisterCallback {
    void onResult(Result result);
}
