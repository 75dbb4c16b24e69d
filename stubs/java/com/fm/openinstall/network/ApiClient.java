/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. The client of the service's HTTP API. The service is not there: no
 * request leaves the device, and every request is answered as by a service that is switched off.
 */
package com.fm.openinstall.network;

import java.util.Map;

public class ApiClient {

    public static final int CODE_SERVICE_UNAVAILABLE = -12;

    /**
     * Answers FAIL with code -12, the message "service unavailable" and no data.
     */
    public Result request(String url, Map<String, String> params, Map<String, String> headers) {
        Result result = new Result(ResultStatus.FAIL, CODE_SERVICE_UNAVAILABLE);
        result.setMessage("service unavailable");
        return result;
    }
}
