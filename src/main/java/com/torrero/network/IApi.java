/*
 * Retrofit service where every call takes its full address through @Url and returns the raw
 * response body as an Observable<String>. It covers form-encoded POSTs, one of them with a
 * Cache-Control header, PUT and GET with query maps, and multipart uploads built from RequestBody
 * part maps.
 */
package com.torrero.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IApi {

    @FormUrlEncoded
    @POST
    Observable<String> executePostParams(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Same form POST as above, but the request also carries "Cache-Control: public, max-age=0".
     */
    @FormUrlEncoded
    @POST
    @Headers("Cache-Control: public, max-age=0")
    Observable<String> executeCachePostParams(@Url String url, @FieldMap Map<String, String> params);

    /**
     * PUT with the map sent as query parameters, not as a body.
     */
    @PUT
    Observable<String> executePutParams(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<String >  executeGetParams(@Url String url, @QueryMap Map<String, String> params);

    @Multipart
    @POST
    Observable<String> uploadPic(@Url String url, @PartMap Map<String, RequestBody> params);

    /**
     * Overload that also sends a map of plain string values as extra multipart parts.
     */
    @Multipart
    @POST
    Observable<String> uploadPic(@Url String url, @PartMap Map<String, RequestBody> params, @PartMap Map<String, String> textParams);

    @Multipart
    @POST
    Observable<String> upLoad(@Url String url, @PartMap Map<String, RequestBody> params);

}
