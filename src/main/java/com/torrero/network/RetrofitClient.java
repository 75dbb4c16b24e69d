package com.torrero.network;

import com.torrero.application.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Sends the app's requests through IApi: every call site passes the whole URL. The OkHttp client
 * signs form and multipart bodies (ParamsInterceptor) and keeps the session cookie
 * (CookiesInterceptorManager). The answer arrives on the main thread, through BaseSubscriber to the
 * ICallBack, or as the Observable that a presenter subscribes to.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} holds a base URL (the shop-server stand-in, set
 * by the start command and the tests), every request goes to that host instead of the one written
 * at the call site; without it the URLs are used as written.
 */
public class RetrofitClient {

    public static final String SERVER_PROPERTY = "torrero.server";
    private static final String BASE_URL = "http://api.shop.example/";

    private static RetrofitClient instance;
    /**
     * Two separate clients, each with its own cookie interceptor; each is built on first use and
     * then kept for the process.
     */
    private static RetrofitClient loginInstance;

    private final IApi api;

    public static RetrofitClient getInstance() {
        return getInstance(false);
    }

    /**
     * @param isForLogin the login client stores the cookies the answer sets; the other one sends them
     */
    public static synchronized RetrofitClient getInstance(boolean isForLogin) {
        if (isForLogin) {
            if (loginInstance == null) {
                loginInstance = new RetrofitClient(true);
            }
            return loginInstance;
        }
        if (instance == null) {
            instance = new RetrofitClient(false);
        }
        return instance;
    }

    private RetrofitClient(boolean isForLogin) {
        // App.getInstance() must already be set up when the first client is built.
        CookiesInterceptorManager cookies = new CookiesInterceptorManager(App.getInstance());
        cookies.setForLogin(isForLogin);
        // A connect over 15 s or a read over 30 s fails the call, which then reaches onFailed.
        // Interceptors run in the order added: parameters are signed, cookies handled, and the
        // host swapped last, so the first two see the URL as written at the call site.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(cookies)
                .addInterceptor(chain -> chain.proceed(toServer(chain.request())))
                .build();
        // Retrofit requires a base URL even though calls pass whole URLs. The scalars converter
        // hands each body over as a raw String, which every caller parses itself.
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(IApi.class);
    }

    private static Request toServer(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).build();
    }

    /**
     * The request runs on the io scheduler and the answer comes back on the main thread, so
     * callbacks can touch views.
     */
    private static Observable<String> onMainThread(Observable<String> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The subscriber is not returned, so callers of these methods have no handle to dispose of the
     * request.
     */
    private static void subscribe(Observable<String> observable, ICallBack iCallBack) {
        onMainThread(observable).subscribeWith(new BaseSubscriber(iCallBack));
    }

    /**
     * Nothing is sent until the caller subscribes; subscribing and disposing are left to the
     * caller.
     */
    public Observable<String> getPostObservable(String url, HashMap<String, String> params) {
        return onMainThread(api.executePostParams(url, params));
    }

    public Observable<String> getPostCacheObservable(String url, HashMap<String, String> params) {
        return onMainThread(api.executeCachePostParams(url, params));
    }

    public void postRequestParams(String url, Map<String, String> params, ICallBack iCallBack) {
        subscribe(api.executePostParams(url, params), iCallBack);
    }

    public void postRequestParams(String url, ICallBack iCallBack) {
        postRequestParams(url, new HashMap<>(), iCallBack);
    }

    public void postCacheRequestParams(String url, Map<String, String> params, ICallBack iCallBack) {
        subscribe(api.executeCachePostParams(url, params), iCallBack);
    }

    public void getRequestParams(String url, Map<String, String> params, ICallBack iCallBack) {
        subscribe(api.executeGetParams(url, params), iCallBack);
    }

    public void getRequestParams(String url, ICallBack iCallBack) {
        getRequestParams(url, new HashMap<>(), iCallBack);
    }

    public void putRequestParams(String url, Map<String, String> params, ICallBack iCallBack) {
        subscribe(api.executePutParams(url, params), iCallBack);
    }

    public void upLoad(String url, Map<String, RequestBody> files, ICallBack iCallBack) {
        subscribe(api.upLoad(url, files), iCallBack);
    }

    public void uploadPic(String url, Map<String, RequestBody> files, Map<String, String> params, ICallBack iCallBack) {
        subscribe(api.uploadPic(url, files, params), iCallBack);
    }

    public void uploadPic(String url, Map<String, RequestBody> files, ICallBack iCallBack) {
        subscribe(api.uploadPic(url, files), iCallBack);
    }
}
