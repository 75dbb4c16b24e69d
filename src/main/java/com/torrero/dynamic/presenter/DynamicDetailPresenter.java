/*
 * Backs the material detail screen. It loads the detail, its comment pages and its
 * recommendations, and it sends likes and new comments, passing each result to DetailIView. Each
 * request starts from the map from CommonParams.getInstance().getMap(), adds the user id and its
 * own fields, and is posted through the BaseModelImpl built in the constructor. In every callback,
 * status "1" means success, and the data object is read with org.json and Gson. Unlike
 * AllCommentPresenter, every server-side or transport failure here calls view.requestFail after
 * the toast. A JSONException is printed, and neither the toast nor requestFail runs.
 */
package com.torrero.dynamic.presenter;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.entity.CommentBean;
import com.torrero.dynamic.entity.DynamicDetailBean;
import com.torrero.dynamic.entity.RecomendBean;
import com.torrero.dynamic.iview.DetailIView;
import com.torrero.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailPresenter {
    private Context context;
    private IBaseModel model;
    private DetailIView view;
    /**
     * Sent as the wx_user_id parameter with every request.
     */
    private String wx_user_id;

    public DynamicDetailPresenter(Context context, DetailIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }

    /**
     * Loads the material with this id, sent as material_id. The parsed bean goes to setShareData
     * first and to notifyHeadView second.
     */
    public void requestDynamicDetailData(String id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("material_id", id);
        model.doPostData("http://api.service.example/index/get_material_detail?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        DynamicDetailBean detailBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<DynamicDetailBean>() {
                        }.getType());
                        // A null result from Gson stops here, so neither view call ever receives a
                        // null bean.
                        if (detailBean == null) return;
                        view.setShareData(detailBean);
                        view.notifyHeadView(detailBean);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                        // Both failure paths of this request end in requestFail, after the message
                        // is shown.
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
     * Likes the detail item itself and passes the new data.like_num to notifyDzNum. It has no
     * position, unlike dzRecommond.
     */
    public void dz(String id, String model, String type) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", id);
        map.put("model", model);
        map.put("type", type);
        // this.model is required because the parameter model shadows the field.
        this.model.doPostData("http://api.service.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject m_result = jsonObject.getJSONObject("data");
                        view.notifyDzNum(m_result.getString("like_num"));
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
     * Sends the same like request as dz, but for a recommended item. position is captured by the
     * anonymous callback and returned with the count, e.g. a like on row 2 yields
     * notifyDzRecommond(like_num, 2).
     */
    public void dzRecommond(String id, String model, String type, final int position) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", id);
        map.put("model", model);
        map.put("type", type);
        this.model.doPostData("http://api.service.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        view.notifyDzRecommond(data.getString("like_num"), position);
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
     * Loads comment page currentPage for material model_id, as
     * AllCommentPresenter.requestCommentData does, but it also toggles the empty-state layout and
     * reports failures with requestFail.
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
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        List<CommentBean> commentBeanList = gson.fromJson(data.getJSONArray("items").toString(), new TypeToken<ArrayList<CommentBean>>() {
                        }.getType());
                        // A null list from Gson returns before any count, layout or list call is
                        // made.
                        if (commentBeanList == null) return;
                        String totalPage = data.getString("total");
                        view.getCommentNum(totalPage);
                        // data.total decides the empty layout: "0" shows it with View.VISIBLE, and
                        // any other count, such as "7", hides it with View.GONE. This happens
                        // before the list is delivered.
                        if (Integer.valueOf(totalPage) == 0) {
                            view.showNullLayout(View.VISIBLE);
                        } else {
                            view.showNullLayout(View.GONE);
                        }
                        view.notifyCommentList(commentBeanList);
                        // The last page number is reported after the list, in the same order as
                        // AllCommentPresenter.
                        view.getTotalPages(data.getString("last_page"));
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
     * Fetches recommendations for material_id. Only data.items is read; it is parsed into
     * RecomendBean objects and passed to notifyRecomendList.
     */
    public void requestRecommendData(String material_id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("material_id", material_id);
        model.doPostData("http://api.service.example/index/getMaterialRecommend?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        List<RecomendBean> recomendBeanList = gson.fromJson(data.getJSONArray("items").toString(), new TypeToken<ArrayList<RecomendBean>>() {
                        }.getType());
                        // A null list from Gson skips the view update.
                        if (recomendBeanList == null) return;
                        view.notifyRecomendList(recomendBeanList);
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
     * Uses the same publish request and pid rule as AllCommentPresenter.comment. pid "0" delivers
     * the new CommentBean through view.comment, and any other value delivers only data.reply_num
     * through notifyCommentReplyNum.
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
                        if (pid.equals("0")) {
                            CommentBean commentBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<CommentBean>() {
                            }.getType());
                            view.comment(commentBean);
                        } else {
                            view.notifyCommentReplyNum(jsonObject.getJSONObject("data").getString("reply_num"));
                        }
                    } else {
                        view.toast(jsonObject.getString("msg"));
                        // Failed posts also call requestFail, so comment errors reach the same
                        // view handler as load errors.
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
