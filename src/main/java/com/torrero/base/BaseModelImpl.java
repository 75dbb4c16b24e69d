/*
 * Implements IBaseModel by forwarding every call to the RetrofitClient singleton. The callback
 * methods start a request and report the outcome through ICallBack. The two create methods instead
 * return an Observable for the caller to subscribe to, and BasePresenter uses these to track its
 * subscriptions.
 */
package com.torrero.base;

import com.torrero.network.ICallBack;
import com.torrero.network.RetrofitClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class BaseModelImpl implements IBaseModel {

    @Override
    public void doPostData(String url, Map params, ICallBack iCallBack) {
        // Starts the request at once, and its outcome reaches iCallBack.
        RetrofitClient.getInstance().postRequestParams(url, params, iCallBack);
    }

    @Override
    public Observable createPostObservable(String url, HashMap<String, String> params) {
        // Nothing is sent until the returned Observable is subscribed.
        return RetrofitClient.getInstance().getPostObservable(url, params);
    }

    @Override
    public void doCachePostData(String url, Map params, ICallBack iCallBack) {
        RetrofitClient.getInstance().postCacheRequestParams(url, params, iCallBack);
    }

    @Override
    public Observable createPostCacheObservable(String url, HashMap<String, String> params) {
        // Cached variant, which BasePresenter picks for the "postCache" type.
        return RetrofitClient.getInstance().getPostCacheObservable(url, params);
    }


    @Override
    public void doPostDataNoParams(String url, ICallBack iCallBack) {
        RetrofitClient.getInstance().postRequestParams(url, iCallBack);
    }

    @Override
    public void doGetData(String url, Map params, ICallBack iCallBack) {
        RetrofitClient.getInstance().getRequestParams(url, params, iCallBack);
    }

    @Override
    public void doPutData(String url, Map params, ICallBack iCallBack) {
        RetrofitClient.getInstance().putRequestParams(url, params, iCallBack);
    }

    @Override
    public void doLogin(String url, Map params, ICallBack iCallBack) {
        // Only this method obtains the client through getInstance(true); every other method uses
        // the no-argument instance.
        RetrofitClient.getInstance(true).postRequestParams(url, params, iCallBack);
    }

    @Override
    public void doGetDataNoParams(String url, ICallBack iCallBack) {
        RetrofitClient.getInstance().getRequestParams(url, iCallBack);
    }

    @Override
    public void doUpLoad(String url, Map<String, RequestBody> files, ICallBack iCallBack) {
        // Files arrive as ready-made RequestBody values, so callers choose their content types.
        RetrofitClient.getInstance().upLoad(url, files, iCallBack);
    }

    @Override
    public void doUpLoadPic(String url, Map<String, RequestBody> files, Map<String, String> params, ICallBack iCallBack) {
        // Sends the text params alongside the file parts, while the overload below sends only the
        // files.
        RetrofitClient.getInstance().uploadPic(url, files,params, iCallBack);
    }

    @Override
    public void doUpLoadPic(String url, Map<String, RequestBody> files, ICallBack iCallBack) {
        RetrofitClient.getInstance().uploadPic(url, files, iCallBack);
    }


}
