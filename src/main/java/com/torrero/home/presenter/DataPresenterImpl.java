/*
 * Fetches the home module list and the index layout setting over POST for a ModelIview. Each
 * request starts from the CommonParams map, BaseModelImpl posts it, and the ICallBack receives the
 * raw body. A status of "1" means the data object is read; any other status has its msg field
 * toasted. get_model turns data.LModel into ModelBean objects for the view, while get_index_model
 * only chooses between initDefault and initModel.
 */
package com.torrero.home.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.ModelIview;
import com.torrero.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPresenterImpl {
    private ModelIview view;
    private Context context;
    private IBaseModel model;
    /**
     * Sent with get_model only; get_index_model posts without it.
     */
    private String wx_user_id = "";

    public DataPresenterImpl(Context context, ModelIview view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }

    /**
     * Clears only the Context; the view and model fields are left as they are.
     */
    public void unBind() {
        context = null;
    }

    public void get_model() {
        // Starts from the common request parameters and then adds the user id.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.shop-service.example/index/get_model?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // Any status other than the string "1" counts as failure. getString throws
                    // JSONException when the key is absent, which sends control to the catch
                    // below.
                    if (object.getString("status").equals("1")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        // The array is turned back into a string, and Gson needs the TypeToken to
                        // keep the ArrayList<ModelBean> element type, which erasure would
                        // otherwise drop.
                        List<ModelBean> list = new Gson().fromJson(
                                dataObject.getJSONArray("LModel").toString(),
                                new TypeToken<ArrayList<ModelBean>>() {
                                }.getType()
                        );
                        view.getModelListData(list);
                    } else {
                        view.toast(object.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; neither getModelListData nor requestFail
                    // runs, so the view gets no callback.
                    e.printStackTrace();
                }
            }

            // A transport failure is handled like a non-"1" status: toast the error, then
            // requestFail.
            @Override
            public void onFailed(String error) {
                view.toast(error);
                view.requestFail();
            }
        });
    }

    public void get_index_model() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();

        model.doPostData("http://api.shop-service.example/index/getIndexSetting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getString("status").equals("1")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONObject modelObject = dataObject.getJSONObject("model");
                        // Only an exact "default" selects initDefault; every other type string
                        // selects initModel.
                        if (modelObject.getString("type").equals("default")) {
                            view.initDefault();
                        } else {
                            view.initModel();
                        }
                    } else {
                        // Unlike get_model, a failure here does not call requestFail; it only
                        // toasts and logs.
                        view.toast(object.getString("msg"));
                        Log.e("===get_index_model", "fail: " + object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
                Log.e("===get_index_model", "fail: " + error);
            }
        });
    }
}
