/*
 * Connects a view to a model and tracks each Observable request so it can be cancelled. Both entry
 * points map to "post" or "postCache" in setModelDispose, which subscribes a BaseSubscriber
 * wrapping the callback and stores the subscription. detachView drops the view and the model and
 * disposes every subscription.
 */
package com.torrero.base;

import com.torrero.network.BaseSubscriber;
import com.torrero.network.ICallBack;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 该类包含2种分发：post 和 postCache
 *
 * @param <V> 绑定的View
 */
public class BasePresenter<V extends IBaseView> {
    private V baseView;
    private IBaseModel model;

    /**
     * Created on the first request rather than in the constructor.
     */
    private CompositeDisposable compositeDisposable;

    //构造函数
    public BasePresenter(V mView) {
        this.baseView = mView;
        model = new BaseModelImpl();
    }

    //带缓存的post请求
    public void setPostCacheDispose(String url, HashMap<String, String> params, ICallBack iCallBack) {
        setModelDispose("postCache", url, params, iCallBack);
    }

    protected void setPostDispose(String url, HashMap<String, String> params, ICallBack iCallBack) {
        setModelDispose("post", url, params, iCallBack);
    }

    private void setModelDispose(String type, String url, HashMap<String, String> params, ICallBack iCallBack) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        Observable observable = null;
        // Only the two strings passed by the wrappers reach this switch, and any other value
        // throws IllegalStateException.
        switch (type) {
            case "post":
                observable = model.createPostObservable(url, params);
                break;
            case "postCache":
                observable = model.createPostCacheObservable(url, params);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        // subscribeWith returns the subscriber itself, so it must be a Disposable for this cast to
        // work; adding it to the container lets detachView cancel it.
        compositeDisposable.add((Disposable) observable.subscribeWith(new BaseSubscriber(iCallBack)));
    }

    public V getView() {
        return baseView;
    }

    /**
     * 释放
     */
    void detachView() {
        // After this call getView returns null and further requests fail on the null model, so it
        // must be the last call.
        baseView = null;
        model = null;
        if (compositeDisposable != null) {
            // After dispose, the container also disposes anything that is added to it later.
            compositeDisposable.dispose();
        }
    }
}
