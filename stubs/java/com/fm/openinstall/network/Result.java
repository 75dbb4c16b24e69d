/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. The outcome of a request to the service: a status, a code (0 for
 * success, negative otherwise), a message and the data the service answered with.
 */
package com.fm.openinstall.network;

public class Result {

    private final ResultStatus status;
    private final int code;
    private String message;
    private String data;

    public Result(ResultStatus status, int code) {
        this.status = status;
        this.code = code;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The service's answer, or null when there is none.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
