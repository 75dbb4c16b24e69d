/*
 * Supplies the material feed screen: per-category feed pages, share-count increments and likes on
 * feed items, all reported to DynamicIView. Requests are built on the map from
 * CommonParams.getInstance().getMap(), with the user id added, and posted through the
 * BaseModelImpl made in the constructor. Status "1" is success. Otherwise the msg goes to
 * view.toast, and for the feed and like requests view.requestFail follows. A JSONException is
 * printed, and nothing reaches the view.
 */
package com.torrero.dynamic.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.entity.DynamicBean;
import com.torrero.dynamic.iview.DynamicIView;
import com.torrero.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPresenter {
    private Context context;
    private IBaseModel model;
    private DynamicIView view;
    /**
     * Sent as the wx_user_id parameter with every request.
     */
    private String wx_user_id;

    public DynamicPresenter(Context context, DynamicIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }
    /**
     * Requests page currentPage of category category_id, sent as cate_id and page, e.g. page 2 is
     * sent as "2". The whole data object is parsed into one DynamicBean.
     */
    public void requestDynamicData(String category_id, int currentPage) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("cate_id", category_id);
        map.put("page",currentPage+"");
        model.doPostData("http://api.service.example/index/get_material_library?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        DynamicBean dynamicBean = gson.fromJson(data.toString(), new TypeToken<DynamicBean>() {
                        }.getType());
                        // The bean is delivered first. Its material pages value then follows as
                        // the total page count.
                        view.getDynamicDataAndNotifyUI(dynamicBean);
                        view.getTotalPage(dynamicBean.getMaterial().getPages());
                    } else {
                        view.toast(jsonObject.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
                view.requestFail();
            }
        });
    }
    /**
     * Reports a share of item id. A success reply triggers no view call, and only a non-"1" status
     * or a transport failure shows a toast. Neither path calls requestFail.
     */
    public void setShareNum(String id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("id", id);
        model.doPostData("http://api.service.example/index/material_share_increment?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.getString("status").equals("1")) {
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
     * Likes item id under model and type. position is captured by the callback and returned with
     * data.like_num, e.g. a tap on item 4 gives notifyDzNum(like_num, 4).
     */
    public void dz(String id, String model, String type, final int position) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", id);
        map.put("model", model);
        map.put("type", type);
        // this.model is required because the parameter model shadows the IBaseModel field.
        this.model.doPostData("http://api.service.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        view.notifyDzNum(data.getString("like_num"),position);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
                view.requestFail();
            }
        });
    }
}
