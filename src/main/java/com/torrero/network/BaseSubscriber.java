package com.torrero.network;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands a request's answer to its ICallBack: the response text to onSuccess, an error (no
 * connection, an HTTP error status) to onFailed with its message. It is a Disposable, so that a
 * presenter can keep it and dispose of it.
 */
public class BaseSubscriber extends DisposableObserver<String> {

    private final ICallBack iCallBack;

    public BaseSubscriber(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    @Override
    public void onNext(String result) {
        iCallBack.onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage() can be null for an exception without a message, so onFailed may receive
        // null.
        iCallBack.onFailed(e.getMessage());
    }

    /**
     * Nothing to do: the single response was already delivered in onNext.
     */
    @Override
    public void onComplete() {
    }
}
