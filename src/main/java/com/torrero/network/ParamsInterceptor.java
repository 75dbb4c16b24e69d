/*
 * OkHttp interceptor that re-signs form and multipart POST bodies before they are sent. For both
 * body kinds it gathers the fields into a map, adds fixed app and device fields, and signParams
 * adds a timestamp and an MD5Utils signature before the body is rebuilt from that map. A form
 * field with one of the listed file-like names is sent but left out of the signed map. Requests
 * with any other body, or none, pass through unchanged.
 */
package com.torrero.network;

import android.os.Build;
import android.text.TextUtils;

import com.torrero.util.MD5Utils;
import com.qbafb.ibrarybasic.TimeUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 接口参数拦截器，主要实现签名
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (request.body() instanceof FormBody) {
            // The one file-like field of this form request, sent but left out of the signature.
            String file_key = null;
            String file_value = null;
            FormBody commonFormBody = (FormBody) request.body();
            Map<String, String> signMap = new HashMap<>();
            if (commonFormBody.size() > 0) {
                for (int i = 0; i < commonFormBody.size(); i++) {
                    // Values are decoded from form encoding so the signature covers plain text;
                    // for example "a%20b" becomes "a b". Names stay in their encoded form.
                    String value = URLDecoder.decode(commonFormBody.encodedValue(i), "utf-8");
                    // If several listed names appear, the last one becomes file_key; the earlier
                    // ones remain in signMap and are signed.
                    if (commonFormBody.encodedName(i).equals("file") ||
                            commonFormBody.encodedName(i).equals("picture") ||
                            commonFormBody.encodedName(i).equals("img") ||
                            commonFormBody.encodedName(i).equals("pic_stream") ||
                            commonFormBody.encodedName(i).equals("user_info")) {
                        file_key = commonFormBody.encodedName(i);
                        file_value = value;
                    }
                    signMap.put(commonFormBody.encodedName(i), value);
                }
            }
            // Fixed fields go into every signed body and overwrite caller fields with the same
            // names.
            signMap.put("versionCode", String.valueOf(1));
            signMap.put("versionName", "1.0.0");
            signMap.put("os_name", "android");
            signMap.put("shop_id", "813");
            signMap.put("os_version", Build.VERSION.RELEASE);
            signMap.put("device_name", Build.MODEL);
            signMap.put("app_id", "1234");
            // Without a file field file_key is null, and HashMap.remove(null) changes nothing.
            signMap.remove(file_key);
            Map<String, String> params = signParams(signMap);
            FormBody.Builder fb = new FormBody.Builder();
            // The file field is added back only after signing, so it is sent but not signed; an
            // empty value is not sent at all.
            if(!TextUtils.isEmpty(file_key) && !TextUtils.isEmpty(file_value)){
                params.put(file_key,file_value);
            }
            // The rebuilt body follows HashMap iteration order, not the order of the original
            // fields.
            for (Map.Entry<String, String> subParam : params.entrySet()) {
                fb.add(subParam.getKey(), subParam.getValue());
            }
            // post() makes the rebuilt request a POST whatever its method was.
            Request signedRequest = request.newBuilder()
                    .post(fb.build()).build();
            return chain.proceed(signedRequest);
        }

        // Every original part is copied into the new body first; only the text fields are read for
        // signing.
        if (request.body() instanceof MultipartBody) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
            Map<String, String> signMap = new HashMap<>();
            for (MultipartBody.Part part : parts) {
                builder.addPart(part);
                Headers headers = part.headers();
                String header = "";
                // A part whose header value contains "filename" is skipped for signing but still
                // sent.
                for (int i = 0; i < headers.names().size(); i++) {
                    header = headers.value(i);
                    if (header.contains("filename")) {
                        continue;
                    }
                    if (header.contains("form-data; name=")) {
                        // Example: the header form-data; name="title" gives the key title, and the
                        // value is the part body read as UTF-8 text.
                        signMap.put(header.replace("form-data; name=", "").replaceAll("\"", ""), bodyToString(part.body()));
                    }
                }
            }

            signMap.put("versionCode", String.valueOf(1));
            signMap.put("versionName", "1.0.0");
            signMap.put("os_name", "android");
            signMap.put("shop_id", "813");
            signMap.put("os_version", Build.VERSION.RELEASE);
            signMap.put("device_name", Build.MODEL);
            signMap.put("app_id", "1234");
            Map<String, String> params = signParams(signMap);
            // Every signed entry, original text fields included, is added as a new text part after
            // the copied parts.
            for (Map.Entry<String, String> subParam : params.entrySet()) {
                builder.addFormDataPart(subParam.getKey(), subParam.getValue());
            }
            Request requestMultipart = request.newBuilder()
                    .post(builder.build())
                    .build();

            return chain.proceed(requestMultipart);
        }
        // Bodies that are neither FormBody nor MultipartBody are sent as they are.
        Response response = chain.proceed(request);
        return response;
    }

    /**
     * Changes the given map in place; the cast holds because both callers pass a HashMap.
     */
    private HashMap<String, String> signParams(Map<String, String> params) {
        HashMap<String, String> hashMap = (HashMap<String, String>) params;
        String timeStamp = TimeUtils.getTimeStamp();
        // The last five characters of the timestamp go into the signature; for example
        // "1234567890" gives "67890".
        String sub = timeStamp.substring(timeStamp.length() - 5);
        hashMap.put("timestamp", timeStamp);
        String sign = MD5Utils.getSignature(hashMap, timeStamp, sub);
        // sign is added only after the signature is computed, so the map passed to getSignature
        // does not contain it.
        hashMap.put("sign", sign);

        return hashMap;
    }

    /**
     * Reads a part body into an okio Buffer as UTF-8 text; a null body or an IOException gives "".
     */
    private String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }
}
