/*
 * OkHttp interceptor that either records or sends cookies, depending on isForLogin. In login mode
 * it sends the request unchanged, joins every Set-Cookie header of the response and saves the
 * result under "cookie" with SpfUtils. Otherwise it reads that saved string and adds it as a
 * Cookie header to the outgoing request. setForLogin picks the mode for all later requests through
 * this instance.
 */
package com.torrero.network;

import android.content.Context;

import com.qbafb.ibrarybasic.SpfUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookiesInterceptorManager implements Interceptor {
    private Context context;
    /**
     * Defaults to false, so a new instance sends the saved cookie until setForLogin(true) is
     * called.
     */
    private boolean isForLogin;

    public CookiesInterceptorManager(Context context){
        // The application context is kept, so the interceptor does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void setForLogin(boolean isForLogin){
        this.isForLogin = isForLogin;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if(isForLogin){
            Request request = chain.request().newBuilder().build();
            Response response = chain.proceed(request);
            //登陆时，获取请求头中的cookie
            List<String> headerList = response.headers("Set-Cookie");
            // A response without Set-Cookie headers leaves any cookie saved earlier in place.
            if(!headerList.isEmpty()){
                StringBuffer cookieBuffer = new StringBuffer();
                for (String header : headerList){
                    // Example: headers "a=1; Path=/" and "b=2" are saved as "a=1; Path=/;b=2;".
                    cookieBuffer.append(header);
                    cookieBuffer.append(";");
                }
                //保存cookie到本地指定位置
                SpfUtils.put(context,"cookie",cookieBuffer.toString());
            }
            return response;
        }

        // With nothing saved, the default "" is read and sent as an empty Cookie header.
        Request.Builder builder = chain.request().newBuilder();
        //获得已经保存的cookie
        String cookie = (String) SpfUtils.get(context,"cookie","");
        //为请求的请求的头设置cookie
        builder.addHeader("Cookie",cookie);
        Request request = builder.build();
        return chain.proceed(request);
    }
}
