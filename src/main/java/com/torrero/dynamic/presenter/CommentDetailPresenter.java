/*
 * Drives the second-level comment screen: it loads one comment with its children, posts likes and
 * posts replies, and reports each outcome to CommentIView. Each method builds its parameters on
 * the map from CommonParams.getInstance().getMap(), adds the user id, and posts through the
 * BaseModelImpl made in the constructor. In every reply, status "1" is success. Otherwise the
 * server's msg goes to view.toast, or the callback's text does on a transport failure. A
 * JSONException is printed and leaves the view untouched.
 */
package com.torrero.dynamic.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.entity.CommentDetailBean;
import com.torrero.dynamic.iview.CommentIView;
import com.torrero.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailPresenter {
    private Context context;
    private IBaseModel model;
    private CommentIView view;
    /**
     * Sent as the wx_user_id parameter with each request.
     */
    private String wx_user_id;

    public CommentDetailPresenter(Context context, CommentIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }

    /**
     * Fetches the comment whose id is parentPostionCommentId, sent as comment_id, and passes the
     * parsed CommentDetailBean to view.notify.
     */
    public void requestCommentDetail(String parentPostionCommentId) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("comment_id", parentPostionCommentId);
        model.doPostData("http://api.service.example/index/get_comment_detail?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        CommentDetailBean commentDetailBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<CommentDetailBean>() {
                        }.getType());
                        // A null result from Gson skips notify, so the view is only ever handed a
                        // non-null bean.
                        if (commentDetailBean == null) return;
                        view.notify(commentDetailBean);
                    } else {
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
     * Likes commentId under the given model and type. Success is reported only as dzSuccess and
     * carries no updated count, unlike the like calls in the other presenters, which pass
     * data.like_num on.
     */
    public void dz(String commentId, String model, String type, String dz_user_id) {//二级twoPosDzView
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", commentId);
        map.put("model", model);
        map.put("type", type);
        // this.model is required because the parameter model shadows the field.
        this.model.doPostData("http://api.service.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        view.dzSuccess();
                    } else {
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
     * Posts reply_content on material model_id with the given pid and p_one_id. There is no pid
     * branch here, so the data is always parsed as a CommentDetailBean.ChildrenBean and handed to
     * view.comment.
     */
    public void comment(String model_id, String pid, String p_one_id, String reply_content) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model", "material");
        map.put("model_id", model_id);
        map.put("pid", pid);
        map.put("p_one_id", p_one_id);
        map.put("content", reply_content);
        model.doPostData("http://api.service.example/index/publish_comment?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        CommentDetailBean.ChildrenBean childrenBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<CommentDetailBean.ChildrenBean>() {
                        }.getType());
                        view.comment(childrenBean);
                    } else {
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
