/*
 * Presenter that calls three referrer endpoints for a ReferencesIView and tags each POST with the
 * wx_user_id passed to the constructor. Each method takes the map from CommonParams, adds its own
 * fields and posts through a BaseModelImpl. In the callback it reads the reply's status string,
 * then either pushes a result to the view or toasts the server's msg. Transport failures are
 * toasted as they arrive. Malformed JSON is only printed, so the view stays unchanged.
 */
package com.torrero.me.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.me.entity.ReferencesBean;
import com.torrero.me.interf.ReferencesIView;
import com.torrero.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferencesPresenter {
    private Context context;
    private ReferencesIView view;
    private IBaseModel model;
    private String wx_user_id;

    public ReferencesPresenter(Context context, ReferencesIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }

    /**
     * Asks whether the user already has a referrer. A status of "0" shows the bind view and any
     * other status hides it. A reply that fails to parse leaves the view as it was.
     */
    public void requestBindId() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        String url = "https://api.mall-service.example/index/has_bind_referrer_id?v=v16";
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("0")) {
                        view.showBindView(true);
                    } else {
                        view.showBindView(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * Binds referrer_id to the user. Only status "1" counts as success: it calls bindSuccess and
     * shows a fixed success toast. Any other status shows the server's msg instead.
     */
    public void bindReference(String referrer_id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("referrer_id", referrer_id);
        String url = "https://api.mall-service.example/index/bind_referrer_id?v=v16";
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        view.bindSuccess();
                        view.toast("绑定成功");
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * Loads the current referrer's details and hands them to notifyUi on status "1"; otherwise the
     * reply's msg is toasted.
     */
    public void getRefererInfo() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        String url = "https://api.mall-service.example/index/get_referrer_info?v=v16";
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        // The data object is turned back into a string so that Gson, not org.json,
                        // builds the ReferencesBean. A missing data key throws JSONException, and
                        // then nothing reaches the view.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        ReferencesBean data = new Gson().fromJson(jsonObject1.toString(), new TypeToken<ReferencesBean>() {
                        }.getType());
                        view.notifyUi(data);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }
}
