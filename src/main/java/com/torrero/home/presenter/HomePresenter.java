/*
 * Drives the home screen for a HomeIView. It posts requests for paged home data, share counts,
 * likes and the index setting, and reads received chat messages from a local MessageDao to update
 * the welcome area. The network calls share one shape: start from the CommonParams map, add
 * call-specific keys (wx_user_id in all but get_index_model), post through BaseModelImpl, then
 * treat status "1" as success and otherwise toast msg. The database read runs on an io thread, its
 * result is delivered on the Android main thread, and the view receives its Disposable.
 */
package com.torrero.home.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.IndexSetBean;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.home.entity.HomeDataBean;
import com.torrero.home.iview.HomeIView;
import com.torrero.network.ICallBack;
import com.mddb.dblibrary.dao.MessageDao;
import com.mddb.dblibrary.entity.MessageBean;
import com.qbafb.ibrarybasic.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter {
    private String wx_user_id;
    private HomeIView view;
    private Context context;
    private IBaseModel model;

    public HomePresenter(Context context, HomeIView view, String wx_user_id) {
        this.view = view;
        this.context = context;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }

    /**
     * page is sent as a decimal string, so page 2 becomes "2" through "" + page.
     */
    public void requestHomeData(int page) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("page", "" + page);

        model.doPostData("http://api.shop-service.example/index/index?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                // The whole response body is logged at error level before parsing.
                Log.e("requestHomeData", "requestHomeData:==> " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getString("status").equals("1")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        // The entire data object is serialized back to text and mapped onto
                        // HomeDataBean in one pass.
                        HomeDataBean homeData = new Gson().fromJson(
                                dataObject.toString(),
                                new TypeToken<HomeDataBean>() {
                                }.getType()
                        );
                        view.getHomeDataAndNotifyUI(homeData);
                    } else {
                        view.toast(object.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    // A parse error triggers no view callback, so the caller gets neither data nor
                    // requestFail.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
                view.requestFail();
            }
        });
    }

    /**
     * Success needs no UI change; only a non-"1" status or a transport error is reported, and only
     * by toast.
     */
    public void setShareNum(String materialId) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("id", materialId);

        model.doPostData("http://api.shop-service.example/index/material_share_increment?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (!object.getString("status").equals("1")) {
                        view.toast(object.getString("msg"));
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

    public void getChatMsgToWelcomeTv(MessageDao messageDao) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> e) throws Exception {
                // This runs on Schedulers.io() because of subscribeOn below, and it queries by the
                // presenter's user id.
                List<MessageBean> beans = messageDao.queryLimitReceive(wx_user_id);
                e.onNext(beans);
            }
        }).onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeans) throws Exception {
                        // Only element 0 is used, for both the time and the reminder. A null or
                        // empty list falls back to getWelcome_msg instead.
                        if (messageBeans != null && messageBeans.size() != 0) {
                            // The numeric timestamp is converted to a string before TimeUtils
                            // formats it.
                            String newTime = TimeUtils.getTimeStateNew(String.valueOf(messageBeans.get(0).getTimeStamp()));
                            view.setTimeTv(newTime);
                            switch (messageBeans.get(0).getType()) {
                                case "img":

                                    break;
                                case "text":

                                    break;
                                case "reminder":

                                    break;
                            }
                            // This is shown for any non-empty result, whatever the message type.
                            view.showReminderText("您收到一条新消息");
                        } else {
                            view.getWelcome_msg();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A query error is only logged, and the welcome area is left unchanged.
                        Log.e("getChatMsgToWelcomeTv", "getChatMsgToWelcomeTv: ", throwable);
                    }
                });
        // The subscription is already running once subscribe returns; the view keeps the
        // Disposable so it can cancel it.
        view.addDisposable(disposable);
    }

    /**
     * position is not sent to the server; it is only passed back to notifyDzNum so the view can
     * update that row, and type is forwarded as given.
     */
    public void dz(String model_id, String modelName, String type, int position) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", model_id);
        map.put("model", modelName);
        map.put("type", type);
        model.doPostData("http://api.shop-service.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getString("status").equals("1")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        // like_num is handed over as a string together with the position given to
                        // dz.
                        String num = dataObject.getString("like_num");
                        view.notifyDzNum(num, position);
                    } else {
                        view.toast(object.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
                view.requestFail();
            }
        });
    }

    /**
     * Same request as DataPresenterImpl.get_index_model, but the data is mapped through
     * IndexSetBean with Gson instead of reading model.type directly.
     */
    public void get_index_model() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();

        model.doPostData("http://api.shop-service.example/index/getIndexSetting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getString("status").equals("1")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        IndexSetBean indexSetBean = new Gson().fromJson(dataObject.toString(),
                                new TypeToken<IndexSetBean>() {
                                }.getType()
                        );
                        // Only an exact "default" picks initDefault; any other type picks
                        // initModel.
                        if (indexSetBean.getModel().getType().equals("default"))
                            view.initDefault();
                        else
                            view.initModel();
                    } else {
                        // A non-"1" status only shows a toast, and no layout method is called.
                        view.toast(object.getString("msg"));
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
