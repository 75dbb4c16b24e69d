/*
 * Sends a user's profile edits to the server and reports results through PersonSetIView: avatar
 * data, field settings, the push-notification switch, the region list, address, and background
 * image. Each request starts from the CommonParams map, adds the user id, and posts through the
 * IBaseModel created in the constructor. When "status" is "1", some requests pass result data to
 * the view; otherwise the server's "msg" or the failure text is toasted. A JSONException is only
 * printed. The Uri form of the background upload first reads the image bytes through an Rx chain
 * composed with DisposeManager's schedulers, then works out a file name with uriToPath and
 * getImagePath before uploading, and returns the Disposable to the caller.
 */
package com.torrero.me.presenter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.me.interf.PersonSetIView;
import com.torrero.network.ICallBack;
import com.velteto.modulepickers.entity.AddressData;
import com.qbafb.ibrarybasic.DisposeManager;
import com.qbafb.ibrarybasic.SpfUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSetPresenter {

    private Context context;
    private PersonSetIView view;
    /**
     * One model instance per presenter, used by every request method below.
     */
    private IBaseModel Model;

    public PersonalSetPresenter(Context context, PersonSetIView view) {
        this.context = context;
        this.view = view;
        Model = new BaseModelImpl();
    }

    /**
     * 动态修改头像
     *
     * @param picStream  头像图片数据
     * @param wx_user_id 当前用户id
     */
    public void editHeadImg(String picStream, String wx_user_id) {
        CommonParams commonParams = CommonParams.getInstance();
        LinkedHashMap<String, String> parseMap = commonParams.getMap();
        parseMap.put("wx_user_id", wx_user_id);
        // The avatar goes as an ordinary string form field, unlike the background image, which is
        // sent as a multipart part.
        parseMap.put("pic_stream", picStream);
        Model.doPostData("http://api.shop.example/index/set_avatar?v=v16", parseMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Only the "avatar" value from "data" reaches the view; a status-1 reply
                        // without it ends in the JSONException branch.
                        view.editHeadSuccess(data.getString("avatar"));
                    } else {
                        //返回错误信息
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
            }
        });
    }

    /**
     * 编辑各种属性
     *
     * @param wx_user_id 当前用户id
     * @param type       当前要编辑的字段/类型
     * @param value      修改后的值
     */

    public void edit(String wx_user_id, String type, String value) {
        CommonParams commonParams = CommonParams.getInstance();
        LinkedHashMap<String, String> parseMap = commonParams.getMap();
        parseMap.put("wx_user_id", wx_user_id);
        parseMap.put("type", type);
        parseMap.put("value", value);
        Model.doPostData("http://api.shop.example/index/user_setting?v=v16", parseMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // A successful edit produces no view callback; the view hears only about
                    // failures. A status-1 reply lacking a "data" object still throws and is only
                    // printed.
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                    } else {
                        //返回错误信息
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
            }
        });
    }

    /**
     * 消息推送开关
     * @param wx_user_id 当前用户id
     */

    public void editMsgPushEnable(String wx_user_id) {
        CommonParams commonParams = CommonParams.getInstance();
        LinkedHashMap<String, String> parseMap = commonParams.getMap();
        // Only the user id is sent, with no on or off value in the parameters.
        parseMap.put("wx_user_id", wx_user_id);
        Model.doPostData("http://api.shop.example/index/msg_push_enable?v=v16", parseMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                    } else {
                        //返回错误信息
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
            }
        });
    }

    /**
     * 获取地区列表数据
     */
    public void requestCityData() {
        CommonParams commonParams = CommonParams.getInstance();
        LinkedHashMap<String, String> parseMap = commonParams.getMap();
        // The user id is read from stored preferences, defaulting to an empty string when none is
        // saved, instead of being passed in.
        parseMap.put("wx_user_id", (String) SpfUtils.get(context, "wx_user_id", ""));
        Model.doPostData("http://api.shop.example/index/get_city?v=v16", parseMap,
                new ICallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                // Here "data" is a JSON array, parsed directly into AddressData
                                // items for the picker.
                                List<AddressData> nationality_list = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<List<AddressData>>() {
                                        }.getType());
                                view.getAddressData(nationality_list);
                            } else {
                                //返回错误信息
                                view.toast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String result) {

                        view.toast(result);
                    }
                });
    }

    /**
     * 编辑地址
     *
     * @param wx_user_id 当前用户id
     * @param type       当前要编辑的字段/类型
     */

    public void editAdress(String wx_user_id, String type, String oneLabel, String twoLabel) {
        CommonParams commonParams = CommonParams.getInstance();
        LinkedHashMap<String, String> parseMap = commonParams.getMap();
        parseMap.put("wx_user_id", wx_user_id);
        parseMap.put("type", type);
        // The two labels are joined with a comma, so "North" and "East" are sent as "North,East".
        parseMap.put("value", oneLabel + "," + twoLabel);
        Model.doPostData("http://api.shop.example/index/user_setting?v=v16", parseMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        // A successful address edit calls editAddressSuccess without passing any
                        // response data.
                        view.editAddressSuccess();
                    } else {
                        //返回错误信息
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
            }
        });
    }

    /**
     * 编辑背景图片
     */
    public void editBgImg(String fileUrl, String wx_user_id) {

        CommonParams commonParams = CommonParams.getInstance();
        LinkedHashMap<String, String> parseMap = commonParams.getMap();
        parseMap.put("wx_user_id", wx_user_id);
        HashMap<String, RequestBody> params = new HashMap<>();
        // The path is not checked here; okhttp reads the file only when the body is written, so a
        // missing file fails during the upload.
        File file = new File(fileUrl);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The part key embeds a filename clause: for a file named pic.png it becomes bg_img";
        // filename="pic.png, so inside a quoted name= header it reads as part bg_img with file
        // name pic.png.
        params.put("bg_img\"; filename=\"" + file.getName(), requestBody);
        Model.doUpLoadPic("http://api.shop.example/index/set_person_background?v=v16", params, parseMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The view receives the new background URL from "data.url".
                        view.editBgSuccess(data.getString("url"));
                    } else {
                        //返回错误信息
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
            }
        });
    }

    /**
     * 编辑背景图片
     */
    public Disposable editBgImg(final Uri uri, final String wx_user_id) {
        // The whole image is read into memory before anything is uploaded.
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                InputStream stream = null;
                try {
                    // Any failure to open the Uri is printed and leaves stream null, which leads
                    // to onComplete with no bytes emitted, so no upload starts.
                    stream = context.getContentResolver().openInputStream(uri);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (stream != null) {
                    byte[] bytes = IOUtils.toByteArray(stream);
                    // The stream is closed before the bytes are emitted, so the upload never holds
                    // the content stream open.
                    stream.close();
                    e.onNext(bytes);
                } else {
                    e.onComplete();
                }
            }
        })
                .compose(DisposeManager.<byte[]>getSchedulers())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] picArray) {
                        if (picArray != null) {
                            // The name is the last segment of the resolved path, or of the Uri
                            // when no path is found: a path ending /DCIM/x.jpg gives "x.jpg", and
                            // an unresolved Uri ending /media/42 gives "42".
                            String fileUrl = uriToPath(uri);
                            String fileName = fileUrl != null ? fileUrl.substring(fileUrl.lastIndexOf("/") + 1) : uri.getLastPathSegment();
                            CommonParams commonParams = CommonParams.getInstance();
                            LinkedHashMap<String, String> parseMap = commonParams.getMap();
                            parseMap.put("wx_user_id", wx_user_id);
                            HashMap<String, RequestBody> params = new HashMap<>();
                            // The body is built from the bytes already read, so the upload works
                            // even when no file path could be resolved.
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), picArray);
                            params.put("bg_img\"; filename=\"" + fileName, requestBody);
                            // This request goes to the same endpoint as the path-based editBgImg
                            // and reports through the same editBgSuccess callback.
                            Model.doUpLoadPic("http://api.shop.example/index/set_person_background?v=v16", params, parseMap, new ICallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        if (status.equals("1")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            view.editBgSuccess(data.getString("url"));
                                        } else {
                                            //返回错误信息
                                            view.toast(jsonObject.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(String result) {
                                    view.toast(result);
                                }
                            });
                        }
                    }
                });
    }

    /** 将Uri转换为图片文件路径（仅 4.4 及以上版本） **/
    @SuppressLint("NewApi")
    private String uriToPath(Uri fileUri) {
        // Returns null below KitKat and for any document authority or Uri scheme not handled here;
        // callers then fall back to the Uri's own last segment.
        String imgCompressedPath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(context, fileUri)) {
                // 如果是document类型的Uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(fileUri);
                if ("com.android.providers.media.documents".equals(fileUri.getAuthority())) {
                    // Media document ids have a type prefix before a colon, such as image:42, so
                    // the part after the colon is the row id and the selection becomes _id=42.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imgCompressedPath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(fileUri.getAuthority())) {
                    // Download document ids are parsed as a long, so a non-numeric id leaves the
                    // path null.
                    try {
                        // A numeric id such as 17 is appended as the last path segment of the
                        // public downloads Uri before the query.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imgCompressedPath = getImagePath(contentUri, null);
                    } catch (NumberFormatException ex) {
                        imgCompressedPath = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(fileUri.getScheme())) {
                // 如果是content类型的Uri
                imgCompressedPath = getImagePath(fileUri, null);
            } else if ("file".equalsIgnoreCase(fileUri.getScheme())) {
                // 如果是file类型的Uri,直接获取图片对应的路径
                imgCompressedPath = fileUri.getPath();
            }
        }
        return imgCompressedPath;
    }

    /** 通过Uri和selection来获取真实的图片路径 **/
    @SuppressLint("Range")
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Passing a null projection returns all columns; the image DATA column is then looked up
        // by name.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            // Only the first matching row is read; an empty result leaves the path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


}
