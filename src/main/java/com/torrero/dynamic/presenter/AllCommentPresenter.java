/*
 * Sends the comment-list, publish-comment and like requests for the all-comments screen, and turns
 * each JSON reply into calls on AllCommentIView. Each method takes the map from
 * CommonParams.getInstance().getMap(), adds the user id and its own fields, and posts through the
 * BaseModelImpl created in the constructor. Replies arrive in an anonymous ICallBack. A status of
 * "1" means success, and the data object is then read with org.json and Gson. Any other status
 * shows the server's msg through view.toast, and a transport failure shows the callback's text the
 * same way. A JSONException is printed, and no view method is called.
 */
package com.torrero.dynamic.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.entity.CommentBean;
import com.torrero.dynamic.iview.AllCommentIView;
import com.torrero.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCommentPresenter {
    Context context;
    /**
     * Sent as the wx_user_id parameter of every request this presenter makes.
     */
    String wx_user_id;
    /**
     * Performs the HTTP POSTs. It is created in the constructor, so each presenter instance holds
     * its own model.
     */
    IBaseModel model;
    AllCommentIView view;

    public AllCommentPresenter(Context context, String wx_user_id, AllCommentIView view) {
        this.context = context;
        this.wx_user_id = wx_user_id;
        this.view = view;
        model = new BaseModelImpl();
    }
    /**
     * Loads one page of comments on the material with id model_id. The model field is fixed to
     * "material", and currentPage is sent as a decimal string, e.g. 3 becomes "3".
     */
    public void requestCommentData(String model_id, int currentPage) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", model_id);
        map.put("model", "material");
        map.put("page",currentPage+"");
        model.doPostData("http://api.service.example/index/get_comment_list?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    // Only status "1" counts as success. The data object then has to carry items,
                    // total and last_page, or getJSONArray/getString throws and the view gets
                    // nothing.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A TypeToken of ArrayList<CommentBean> is needed so that Gson builds
                        // CommentBean elements rather than generic maps.
                        List<CommentBean> commentBeanList = gson.fromJson(data.getJSONArray("items").toString(), new TypeToken<ArrayList<CommentBean>>() {
                        }.getType());
                        // Holds data.total, which goes to getCommentNum as the comment count. The
                        // page count comes separately from last_page.
                        String totalPage = data.getString("total");
                        // The calls run in a fixed order: comment total first, then the comment
                        // list, then the last page number.
                        view.getCommentNum(totalPage);
                        view.notifyCommentList(commentBeanList);
                        view.getTotalPages(data.getString("last_page"));
                    } else {
                        // Server-side failure: the msg text is shown and no list or count is
                        // delivered.
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                // Transport failure: the callback's result string is shown as it is.
                view.toast(result);
            }
        });
    }

    /**
     * Publishes reply_content as a comment on material model_id. pid and pone_id are sent as pid
     * and p_one_id, and pid also decides how the reply is handled.
     */
    public void comment(String model_id, String pid, String pone_id, String reply_content) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model", "material");
        map.put("model_id", model_id);
        map.put("pid", pid);
        map.put("p_one_id", pone_id);
        map.put("content", reply_content);
        model.doPostData("http://api.service.example/index/publish_comment?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        // pid "0" marks a top-level comment, so the returned data is parsed into a
                        // CommentBean and passed to view.comment. Any other pid, e.g. "42", only
                        // reports data.reply_num through notifyCommentReplyNum.
                        if (pid.equals("0")) {
                            CommentBean commentBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<CommentBean>() {
                            }.getType());
                            view.comment(commentBean);
                        } else {
                            view.notifyCommentReplyNum(jsonObject.getJSONObject("data").getString("reply_num"));
                        }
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
     * Posts a like for item id, sending id, model and type as model_id, model and type. On
     * success, data.like_num is passed to notifyDzNum.
     */
    public void dz(String id, String model, String type) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", id);
        map.put("model", model);
        map.put("type", type);
        // this.model is required here because the parameter named model shadows the IBaseModel
        // field.
        this.model.doPostData("http://api.service.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        view.notifyDzNum(data.getString("like_num"));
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
