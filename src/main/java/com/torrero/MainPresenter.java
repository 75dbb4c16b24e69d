/*
 * Drives the main screen's startup data. Each request method posts a form map to one server
 * endpoint through BaseModelImpl. In the async callback it parses the reply with org.json and Gson
 * and calls back into MainIView. Replies are checked by their "status" field; a non-success status
 * usually sends the server's msg to view.toast, and onFailed passes its message to toast too.
 * getIndexSetting chains into get_default_home after the index settings are applied, so the
 * default-home redirect only runs after the layout and tab setup. The presenter keeps only the
 * context, view, model and wx_user_id.
 */
package com.torrero;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.wechatutil.AppVersionBean;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter{
    private Context context;
    private MainIView view;
    private IBaseModel model;
    /**
     * Sent as the wx_user_id form field by every request except getIndexSetting.
     */
    private String wx_user_id;

    public MainPresenter(Context context,MainIView view,String wx_user_id){
        this.context=context;
        this.view=view;
        this.wx_user_id=wx_user_id;
        // The model is built here rather than passed in, so each presenter posts through its own
        // BaseModelImpl.
        model=new BaseModelImpl();
    }
    public void requestShopInfo(){
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        // put adds wx_user_id to the parameter map, replacing any earlier value under that key.
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.shop.example/index/logged_sync?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "1" counts as success; the payload then sits under "data", and
                    // the bean under its "last_data" key.
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        LoggedSyncBean syncBean = new Gson().fromJson(jsonObject.getJSONObject("last_data").toString(), new TypeToken<LoggedSyncBean>(){}.getType());
                        // The view receives the whole bean before either version callback fires,
                        // so it can rely on that data when one of them runs.
                        view.getLoggdDataAndJudge(syncBean);
                        // Example: version "5" calls theCurrentVersionIsLightweight; "4" or any
                        // other text calls theCurrentVersionIsStandard.
                        if (syncBean.getVersion().equals("5")){
                            view.theCurrentVersionIsLightweight();
                        } else {
                            view.theCurrentVersionIsStandard();
                        }
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key lands here: the trace is printed and the
                    // view gets no callback at all.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                view.toast(message);
            }
        });
    }
    public void requestBindId() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.shop.example/index/has_bind_referrer_id?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Here status "0" shows the bind view and every other status, including "1",
                    // hides it; neither path shows a toast.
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
            public void onFailed(String message) {
                view.toast(message);
            }
        });
    }
    public void checkUpdateInfo() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.shop.example/index/get_app_last_version?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");

                        // The whole data object becomes the AppVersionBean, and the view decides
                        // what to do with it.
                        AppVersionBean bean = new Gson().fromJson(jsonObject.toString(), new TypeToken<AppVersionBean>() {
                        }.getType());
                        view.getAppVersion(bean);

                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                view.toast(message);
            }
        });
    }
    /**
     * Package-private and called from getIndexSetting's success path, after the tab images are
     * handed to the view.
     */
    void get_default_home() {

        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.shop.example/index/get_default_home?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String default_home = jsonObject.getString("default_home");
                        // Only "2" acts, opening the shop screen with custom_url; any other value
                        // leaves the screen as it is and shows nothing.
                        if (default_home.equals("2")) {
                            view.goShopActivity(jsonObject.getString("custom_url"));
                        }
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                view.toast(message);
            }
        });

    }

    public void getIndexSetting() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        // Sends the fixed menuVersionCode "15" and, unlike the other requests, no wx_user_id.
        map.put("menuVersionCode", "15");
        model.doPostData("http://api.shop.example/index/getIndexSetting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");

                        IndexSetBean bean = new Gson().fromJson(jsonObject.toString(), new TypeToken<IndexSetBean>() {
                        }.getType());
                        // Model type "default" picks initDefault and any other type picks
                        // initModel; the tab images are passed after that choice.
                        if (bean.getModel().getType().equals("default")){
                            view.initDefault();
                        }else {
                            view.initModel();
                        }
                        view.getTabImgList(bean.getMenu_setting());
                        // This is the only place it is issued, so the default-home request starts
                        // after the layout and tabs are set up, and never when this reply fails.
                        get_default_home();
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String message) {
                view.toast(message);
            }
        });
    }

}
