/*
 * Declares the request operations a presenter can ask of its model. Callback-style methods start a
 * request and report through ICallBack, and two methods return an unsubscribed Observable for a
 * plain or cached post.
 */
package com.torrero.base;

import com.torrero.network.ICallBack;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public interface IBaseModel {
    void doPostData(String url, Map params, ICallBack iCallBack);

    Observable createPostObservable(String url, HashMap<String, String> params);

    void doCachePostData(String url, Map params, ICallBack iCallBack);

    Observable createPostCacheObservable(String url, HashMap<String, String> params);


    void doPostDataNoParams(String url, ICallBack iCallBack);

    void doGetData(String url, Map params, ICallBack iCallBack);

    void doPutData(String url, Map params, ICallBack iCallBack);

    void doLogin(String url, Map params, ICallBack iCallBack);

    void doGetDataNoParams(String url, ICallBack iCallBack);

    void doUpLoad(String url, Map<String, RequestBody> files, ICallBack iCallBack);

    /**
     * Overload that sends extra text fields alongside the file parts.
     */
    void doUpLoadPic(String url, Map<String, RequestBody> files,Map<String, String> params, ICallBack iCallBack);

    void doUpLoadPic(String url, Map<String, RequestBody> files, ICallBack iCallBack);


}
