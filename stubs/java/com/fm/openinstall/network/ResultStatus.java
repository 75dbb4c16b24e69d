/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. How a request to the service ended.
 */
package com.fm.openinstall.network;

public enum ResultStatus {
    /** the service answered with data */
    SUCCESS,
    /** the request could not be made or was refused; it may work later */
    FAIL,
    /** the request is not to be made (switched off) or broke */
    ERROR
}
