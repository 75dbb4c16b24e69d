/*
 * Sends the shop screen's server requests and turns each JSON reply into a call on ShopIView.
 * Every request starts from the map given by CommonParams, adds wx_user_id, and posts it through a
 * BaseModelImpl. Most handlers treat a "status" of "1" as success and pass the data on; any other
 * status shows the server's "msg" as a toast. Transport failures also show a toast. A reply that
 * fails JSON parsing is only printed, and the view gets no callback.
 */
package com.torrero.shop.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.LoggedSyncBean;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.shop.entity.ShopInitBean;
import com.torrero.shop.iview.ShopIView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPresenter {
    private ShopIView view;
    private IBaseModel model;
    private Context context;
    /**
     * Set once in the constructor and added to the body of every request.
     */
    private String wx_user_id;

    public ShopPresenter(Context context, ShopIView view, String wx_user_id) {
        this.view = view;
        this.context=context;
        this.wx_user_id=wx_user_id;
        model=new BaseModelImpl();

    }

    public void requestShopInit(){
        HashMap map= CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        // Unlike the other requests, the "status" field is not checked here; the whole reply is
        // mapped onto ShopInitBean.
        model.doPostData("http://api.shop-backend.example/index/user_login_store_init?v=v16",map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Parsing into a JSONObject first means a reply that is not a JSON object
                    // throws JSONException, which is caught below without notifying the view.
                    JSONObject jsonObject=new JSONObject(result);
                    ShopInitBean shopInitBean=new Gson().fromJson(jsonObject.toString(),new TypeToken<ShopInitBean>(){

                    }.getType());
                    view.getShopInitData(shopInitBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    public void requestWFX(String url) {
        HashMap map= CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        map.put("url",url);
        model.doPostData("http://api.shop-backend.example/index/app_login_wfx?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")){
                        // "data" is read as a string and passed to the view unchanged.
                        view.getWFXData(jsonObject.getString("data"));
                    }else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
    public void requestShopSetting() {
        HashMap map= CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        model.doPostData("http://api.shop-backend.example/index/get_shop_setting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")){
                        JSONObject objectData=jsonObject.getJSONObject("data");
                        // Passes the flag on as the server sent it, leaving it to the view to
                        // decide what the string means.
                        view.judgeNewUserVisible(objectData.getString("init_new_user_login_store_enable"));
                    }else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
    public void requestShopInfo(){
        HashMap map= CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        // The same logged_sync endpoint as judgeBindWX, but here the view gets the record and
        // decides what to do itself.
        model.doPostData("http://api.shop-backend.example/index/logged_sync?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")){
                        JSONObject objectData=jsonObject.getJSONObject("data");
                        // Only the nested "last_data" object inside "data" is mapped onto
                        // LoggedSyncBean.
                        LoggedSyncBean loggedSyncBean=new Gson().fromJson(objectData.getJSONObject("last_data").toString(),new TypeToken<LoggedSyncBean>(){
                        }.getType());
                        view.getLoggdDataAndJudge(loggedSyncBean);
                    }else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    public void judgeBindWX() {
        HashMap map= CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        model.doPostData("http://api.shop-backend.example/index/logged_sync?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")){
                        JSONObject objectData=jsonObject.getJSONObject("data");
                        LoggedSyncBean loggedSyncBean=new Gson().fromJson(objectData.getJSONObject("last_data").toString(),new TypeToken<LoggedSyncBean>(){
                        }.getType());
                        // Only the exact string "1" means binding is required; any other value
                        // goes to doNotNeedToBindWx.
                        if(loggedSyncBean.getNeed_bind_wechat().equals("1")){
                            //需要绑定wx
                            view.needToBindWx(loggedSyncBean);
                        }else {
                            view.doNotNeedToBindWx(loggedSyncBean);
                        }
                    }else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    public void requestBindStoreInitialized() {
        HashMap map= CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        // On success no reply data is read; the view is told to continue as a new user.
        model.doPostData("http://api.shop-backend.example/index/bind_store_initialized?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")){
                        view.enterWithNewUser();
                    }else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
}
