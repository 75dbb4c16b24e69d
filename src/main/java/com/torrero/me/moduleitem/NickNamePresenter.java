/*
 * Submits a nickname change as a POST through the base presenter and turns the JSON answer into a
 * call on the view.
 */
package com.torrero.me.moduleitem;

import com.torrero.base.BasePresenter;
import com.torrero.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称：提交 user_setting（type 1），成功后由 NickNameView.back 带回新昵称
 */
public class NickNamePresenter extends BasePresenter<NickNameView> {

    public NickNamePresenter(NickNameView view) {
        super(view);
    }

    public void modify(String url, LinkedHashMap<String, String> params) {
        setPostDispose(url, params, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // status is compared as text. A missing status or msg key throws
                    // JSONException, which is only printed, so the view then gets neither back nor
                    // a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        getView().back();
                    } else {
                        getView().toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // A network failure shows its raw error message to the user.
                getView().toast(errorMsg);
            }
        });
    }
}
