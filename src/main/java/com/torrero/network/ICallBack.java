/*
 * Result callback for a network request: the raw response text on success, an error message on
 * failure.
 */
package com.torrero.network;

public interface ICallBack {
    void onSuccess(String result);

    void onFailed(String errorMsg);
}
