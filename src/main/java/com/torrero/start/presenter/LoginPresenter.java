/*
 * Loads the display settings for the login screen and hands them to the view. getDisplaySetData
 * posts the shared common parameters through the base model. On success, a status of "1" has the
 * data object parsed by Gson into DisplaySetBean and passed to the view; any other status shows
 * the server's msg as a toast. A network failure toasts its message.
 */
package com.torrero.start.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.start.entity.DisplaySetBean;
import com.torrero.start.iview.LoginIView;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {
    private Context context;
    private LoginIView view;
    private IBaseModel model;

    public LoginPresenter(Context context, LoginIView view) {
        this.context = context;
        this.view = view;
        model = new BaseModelImpl();
    }

    public void getDisplaySetData() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        model.doPostData("http://api.shop.example/index/display_setting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        DisplaySetBean bean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<DisplaySetBean>() {
                        }.getType());
                        view.getDisplaySetDataAndNotifyUI(bean);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or one missing the status, msg or data key, throws
                    // JSONException, which is only printed, so the view gets neither data nor a
                    // toast.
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
