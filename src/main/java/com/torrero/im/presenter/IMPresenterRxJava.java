/*
 * Runs a chat screen for one wx_user_id by combining server requests with a local message
 * database. The network methods post a parameter map through the model and hand the parsed "data"
 * object, or a toast text, to the view. The database methods run their DAO work on the RxJava io
 * scheduler, deliver the resulting lists on the Android main thread, and register each Disposable
 * with the view. Some calls chain: sendLocalMsg stores a message, shows it and then calls
 * sendMessage, and sendImgMeessage uploads and then fetches the stored image message's detail.
 * getTheFirstData falls back to requestFirstloginreply when nothing is stored yet.
 */
package com.torrero.im.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.im.entity.MenuBean;
import com.torrero.im.iview.IMIViewRxJava;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.mddb.dblibrary.dao.ImgTxtDao;
import com.mddb.dblibrary.dao.MessageDao;
import com.mddb.dblibrary.entity.ImgTxtBean;
import com.mddb.dblibrary.entity.MessageBean;
import com.qbafb.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.发送文字消息
 * json 的 text是发送文字的value
 */
public class IMPresenterRxJava {
    private Context context;
    private IMIViewRxJava view;
    /**
     * Every request in this class adds this id as wx_user_id, and every DAO query here is filtered
     * by it, so one presenter instance serves one conversation.
     */
    private String wx_user_id;
    /**
     * Created once in the constructor; every server call below goes through its doPostData with an
     * ICallBack that receives the raw response text.
     */
    private IBaseModel model;
    /**
     * Used for all MessageBean reads and writes, including the sendFail update made after a failed
     * text send.
     */
    private MessageDao messageDao;
    /**
     * Only written on the type "2" and "3" branches, where one message carries a JSON array of
     * article entries.
     */
    private ImgTxtDao imgTxtDao;

    public IMPresenterRxJava(Context context, IMIViewRxJava view, String wx_user_id, MessageDao messageDao, ImgTxtDao imgTxtDao) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;
        this.messageDao = messageDao;
        this.imgTxtDao = imgTxtDao;
        model = new BaseModelImpl();
    }

    /**
     * Posts the shared parameter map plus wx_user_id. When status is "1", the "data" object is
     * turned into a MenuBean for view.getMenuData; otherwise the server's "msg" is toasted. A
     * JSONException is only printed, and the view gets no callback.
     */
    public void requestMenuData() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.chatshop.example/index/custom_menu?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status is compared as text, so a numeric 1 also matches, because org.json's
                    // getString converts the value to a string.
                    if (jsonObject.getString("status").equals("1")) {
                        // With a non-generic MenuBean, this TypeToken gives the same type as
                        // MenuBean.class; the data object is first reserialized to a string so
                        // that Gson can parse it.
                        MenuBean menuBeans = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<MenuBean>() {
                        }.getType());
                        view.getMenuData(menuBeans);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                // The failure text from the model is shown as is, and nothing is retried.
                view.toast(result);
            }
        });
    }

    /**
     * Sends the tapped child menu entry's type, its value as type_id, and its text. On status "1"
     * the raw "data" object goes to view.getMsgData without further parsing.
     */
    public void getMssage(MenuBean.MenusBean.ChildBean childBean) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // Concatenating with the empty string turns the type into text, for example 3 becomes "3".
        map.put("type", childBean.getType() + "");
        map.put("type_id", childBean.getValue());
        map.put("text", childBean.getText());
        model.doPostData("http://api.chatshop.example/index/get_message?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        view.getMsgData(dataObject);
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
     * Posts the text of an already stored message with type "1". On status "1" the view is told
     * which of two success paths applies, and on failure the stored row is flagged so that
     * getFailMsg can find it later.
     */
    public void sendMessage(final MessageBean messageBean) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("text", messageBean.getValue());
        map.put("type", "1");
        model.doPostData("http://api.chatshop.example/index/fans_reply?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        // This is a substring test on the serialized data object, so "shop_id"
                        // anywhere in it, nested or as a value, selects the first branch. For
                        // example, data {"msg_id":"7"} goes to the else branch and passes "7" on.
                        if (jsonObject.getJSONObject("data").toString().contains("shop_id")) {//有推荐商品
                            view.sendMsgSuccess();
                        } else {//无推荐商品
                            view.sendMsgSuccessHaveReply(jsonObject.getJSONObject("data").getString("msg_id"));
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
                // the message waits in the database for the next resend
                messageBean.setSendFail(true);
                // Writes the same instance that sendLocalMsg inserted, so the existing row is
                // updated with sendFail set to true.
                messageDao.creatOrUpdateData(messageBean);
                view.toast(result);
            }
        });
    }

    /**
     * Uploads an image as the base64 string in pic_stream with type "4". On status "1" the
     * returned msg_id is passed to requestImgMsgDetail, so the view only sees the image after this
     * second request succeeds.
     */
    public void sendImgMeessage(String base64DateStr) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("type", "4");
        map.put("pic_stream", base64DateStr);
        model.doPostData("http://api.chatshop.example/index/fans_upload_pic?v=v16", map, new ICallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        String msgId = jsonObject.getJSONObject("data").getString("msg_id");
                        requestImgMsgDetail(msgId);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onFailed(String result) {
                view.toast(result);
            }
        });
    }

    /**
     * 发送图片后 详细json
     *
     * @param msgId 消息id
     */
    private void requestImgMsgDetail(String msgId) {
        // Same request as requestMsgDetail, but the result goes to view.getImgMsgDetail. A status
        // other than "1" produces no toast and no callback.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("msg_id", msgId);
        model.doPostData("http://api.chatshop.example/index/read_msg", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        view.getImgMsgDetail(data);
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
     * 文字消息 详细json  发送的 回复的
     */
    public void requestMsgDetail(String msgId) {
        // Fetches one message by msg_id and hands the "data" object to view.getReplyMsgDetail. A
        // status other than "1" is ignored silently, and only a transport failure is toasted.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("msg_id", msgId);
        model.doPostData("http://api.chatshop.example/index/read_msg", map, new ICallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        view.getReplyMsgDetail(data);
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
     * 首次回复
     */
    public void requestFirstloginreply() {
        // Called by getTheFirstData when the database has no messages for this user; the "data"
        // object goes to view.getFistMsg.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.chatshop.example/index/first_login_reply?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        view.getFistMsg(data);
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
     * 初始话界面 子线程优先         查出数据库 数据前10条 {队列方式}
     */
    public void getTheFirstData() {
        // Reads the 0, 10 window of this user's stored messages on the io scheduler and handles
        // the result on the main thread. onTerminateDetach drops the references to the upstream
        // and the consumer once the stream ends or is disposed.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                List<MessageBean> messageBeens = messageDao.queryLimit(0, 10, wx_user_id);
                // Only one list is emitted, so the consumer below runs at most once per call.
                emitter.onNext(messageBeens);
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        // A null or empty result means there is no history to show, so the
                        // first-login reply is requested from the server instead.
                        if (messageBeens != null && messageBeens.size() > 0) {
                            view.notifyFirstData(messageBeens);
                        } else {
                            requestFirstloginreply();
                        }
                    }
                });
        // The view keeps the subscription, so disposing it there stops a pending result from
        // reaching a view that is gone.
        view.addDisposable(d);
    }

    /**
     * 公共信息 入数据库
     *
     * @param text 公共信息内容
     */
    public void putPublicMsg(final String text, final String timeStamp) {
        // Stores a public notice as a text message (type "1") marked read, then emits the
        // refreshed list for view.addToStart.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                MessageBean messageBean = new MessageBean();
                messageBean.setUserId(wx_user_id);
                messageBean.setType("1");
                messageBean.setIsRead(1);
                // In this class, isSend 2 is used for messages that come to the user (public
                // notices, menu results, replies) and isSend 1 for the user's own text and image
                // messages.
                messageBean.setIsSend(2);
                messageBean.setValue(text);
                // timeStamp must be a decimal long string, for example "12345" becomes 12345L.
                long publicmsgTime = Long.valueOf(timeStamp);
                messageBean.setTimeStamp(publicmsgTime);
                messageDao.createData(messageBean);
                // Emits a fresh queryLimit(wx_user_id) result read after the insert, so the view
                // receives rows that include the new one.
                emitter.onNext(messageDao.queryLimit(wx_user_id));
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        if (messageBeens != null && messageBeens.size() > 0) {
                            view.addToStart(messageBeens);
                        }
                    }
                });
        view.addDisposable(d);
    }

    /**
     * 子菜单点击后 子线程优先  入数据库  然后adapter 添加item
     *
     * @param jsonObject 子菜单数据
     */
    public void getChildMenuClickData(final JSONObject jsonObject) {
        // Turns a child menu result into a stored message. Types 5 and 6 open a web page and store
        // nothing. Types 2 and 3 store each array entry as an ImgTxtBean linked to one
        // MessageBean. Any other type stores its value string on the MessageBean.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                // Taken once before parsing, so the message and all its article entries share the
                // same time.
                long timeStamp = Long.parseLong(TimeUtils.getTimeStamp());
                try {
                    // The type arrives as text and is parsed here, for example "3" becomes 3,
                    // which selects the article branch below.
                    int type = Integer.valueOf(jsonObject.getString("type"));
                    // On this branch onNext is not called, so the consumer never runs and the list
                    // is left unchanged.
                    if (type == 6 || type == 5) {
                        //6 H5 5 link
                        view.gotoWeb(jsonObject.getString("value"));
                    } else {
                        MessageBean messageBean = new MessageBean();
                        messageBean.setAction(jsonObject.getString("action"));
                        messageBean.setUserId(wx_user_id);
                        messageBean.setType(jsonObject.getString("type"));
                        messageBean.setIsSend(2);
                        messageBean.setIsRead(1);  // 点子菜单 UI去掉提醒点
                        messageBean.setTimeStamp(timeStamp);

                        // On this branch messageDao.createData is not called; the MessageBean only
                        // reaches storage through setMessageBean on each ImgTxtBean.
                        if (type == 2 || type == 3) {
                            JSONArray jsonArray = jsonObject.getJSONArray("value");
                            // Each entry must have all seven string fields. A missing one throws
                            // JSONException, which ends the loop with nothing emitted, while
                            // entries saved in earlier iterations stay in the database.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                ImgTxtBean imgTxtBean = new ImgTxtBean();
                                imgTxtBean.setTitle(json.getString("title"));
                                imgTxtBean.setAuthor(json.getString("author"));
                                imgTxtBean.setCover_img(json.getString("cover_img"));
                                imgTxtBean.setContent_source_url(json.getString("content_source_url"));
                                imgTxtBean.setUrl(json.getString("url"));
                                imgTxtBean.setDigest(json.getString("digest"));
                                imgTxtBean.setDate(json.getString("date"));
                                imgTxtBean.setMessageBean(messageBean);
                                imgTxtDao.createData(imgTxtBean);
                            }
                        } else {
                            messageBean.setValue(jsonObject.getString("value"));//5 6单独处理
                            messageDao.createData(messageBean);//入数据库
                        }

                        // Reached by both storing branches, so the view refreshes for articles and
                        // for plain values alike.
                        emitter.onNext(messageDao.queryLimit(wx_user_id));
                    }

                } catch (JSONException e) {
                    // A malformed jsonObject is only printed, and nothing is emitted to the view.
                    e.printStackTrace();
                }
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        if (messageBeens != null && messageBeens.size() > 0) {
                            view.addToStart(messageBeens);
                        }
                    }
                });
        view.addDisposable(d);
    }

    /**
     * 需要发送的消息  入数据库 然后添加到UI 然后发送请求
     *
     * @param sendTxtString 发送的文字
     */
    public void sendLocalMsg(final String sendTimeStamp, final String sendTxtString) {
        // Created outside the stream so that the same instance is filled and inserted on the io
        // thread, then passed to sendMessage on the main thread, where a failed send updates that
        // same row.
        final MessageBean messageBean = new MessageBean();
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                long timeStamp = Long.parseLong(sendTimeStamp);
                messageBean.setUserId(wx_user_id);
                messageBean.setType("1");
                messageBean.setIsSend(1);
                messageBean.setIsRead(1);  // 回复图片和文本 UI去掉提醒点
                messageBean.setTimeStamp(timeStamp);
                messageBean.setValue(sendTxtString);
                // Without a connection the row is stored as already failed. The request below is
                // still made, and its onFailed sets the same flag again.
                if (CommonUtils.isNetworkConnected(context)) {
                    messageBean.setSendFail(false);
                } else {
                    messageBean.setSendFail(true);
                }
                messageDao.createData(messageBean);//入数据库

                //然后添加到recycler view上 一定要添加完毕后 才能进行 要发送的网络请求{顺序}
                emitter.onNext(messageDao.queryLimit(wx_user_id));
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        if (messageBeens != null && messageBeens.size() > 0) {
                            view.addToStart(messageBeens);
                        }
                        // Runs on the main thread after addToStart, so the message is visible
                        // before its request starts, whether or not the list was empty.
                        sendMessage(messageBean);//发送请求{不论是否成功!}
                    }
                });
        view.addDisposable(d);
    }

    /**
     * 自动回复点后   子线程优先 然后主线程adapter 添加
     *
     * @param jsonObject 回复数据
     */
    public void putTheReplyMsgIntoTheDBAndNotifyRv(final JSONObject jsonObject, final String sendTimeStamp) {
        // Stores an automatic reply with a time one unit after the sent message, then emits the
        // refreshed list for view.addToStart. Types "2" and "3" store each article entry as an
        // ImgTxtBean, as getChildMenuClickData does.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                try {
                    String type = jsonObject.getString("type");
                    MessageBean messageBean = new MessageBean();
                    messageBean.setAction(jsonObject.getString("action"));
                    messageBean.setUserId(wx_user_id);
                    messageBean.setType(type);
                    messageBean.setIsSend(2);
                    messageBean.setIsRead(1);  // 回复图片和文本 UI去掉提醒点
                    // Adding one places the reply directly after the message that caused it. For
                    // example, sendTimeStamp "1000" gives the reply the time 1001.
                    messageBean.setTimeStamp(Long.valueOf(sendTimeStamp) + 1);
                    // Logs the computed reply time at error level, for example 1001 for the input
                    // "1000".
                    Log.e("---》", "获取自动回复消息的时间: " + (Long.valueOf(sendTimeStamp) + 1));
                    // The type is compared as a string here, while getChildMenuClickData parses it
                    // to an int first; both pick the same branches.
                    if (type.equals("2") || type.equals("3")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("value");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ImgTxtBean imgTxtBean = new ImgTxtBean();
                            imgTxtBean.setTitle(json.getString("title"));
                            imgTxtBean.setAuthor(json.getString("author"));
                            imgTxtBean.setCover_img(json.getString("cover_img"));
                            imgTxtBean.setContent_source_url(json.getString("content_source_url"));
                            imgTxtBean.setUrl(json.getString("url"));
                            imgTxtBean.setDigest(json.getString("digest"));
                            imgTxtBean.setDate(json.getString("date"));
                            imgTxtBean.setMessageBean(messageBean);
                            imgTxtDao.createData(imgTxtBean);
                        }
                    } else {
                        messageBean.setValue(jsonObject.getString("value"));
                        messageDao.createData(messageBean);//入数据库
                    }
                    emitter.onNext(messageDao.queryLimit(wx_user_id));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        if (messageBeens != null && messageBeens.size() > 0) {
                            view.addToStart(messageBeens);
                        }
                    }
                });
        view.addDisposable(d);
    }

    /**
     * 收到的JPush 消息  从数据库查出 然后 添加到UI上
     */
    public void receiveJPushMsg() {
        // Writes nothing itself; it reads queryLimit(wx_user_id) and, only when that list is
        // non-empty, makes the view vibrate and then prepend the list.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                List<MessageBean> messageBeens = messageDao.queryLimit(wx_user_id);//取新加入的消息
                emitter.onNext(messageBeens);
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        if (messageBeens != null && messageBeens.size() > 0) {
                            // 震动 然后添加到列表
                            view.setVibrator();
                            view.addToStart(messageBeens);
                        }
                    }
                });
        view.addDisposable(d);
    }

    /**
     * 当发送图片后  拿详细的json 得出value 存入数据库然后展示到recycle view
     *
     * @param data 图片消息详细json
     */
    public void putTheImgMsgIntoTheDbAndNotifyRV(final JSONObject data) {
        // A null detail object does nothing. The try only covers building and subscribing to the
        // chain, because the subscribe body runs later on the io scheduler, where its
        // JSONException is caught by the inner try instead.
        if (data != null) {
            try {
                Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                        try {
                            String type = data.getString("type");
                            MessageBean messageBean = new MessageBean();
                            messageBean.setAction(data.getString("action"));
                            messageBean.setUserId(wx_user_id);
                            messageBean.setType(type);
                            // Stored as the user's own message (isSend 1), but stamped with the
                            // device's current time from TimeUtils rather than a time from the
                            // server data.
                            messageBean.setIsSend(1);
                            messageBean.setIsRead(1);
                            messageBean.setTimeStamp(Long.valueOf(TimeUtils.getTimeStamp()));
                            messageBean.setValue(data.getString("value"));
                            messageDao.createData(messageBean);//入数据库

                            emitter.onNext(messageDao.queryLimit(wx_user_id));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<MessageBean>>() {
                            @Override
                            public void accept(List<MessageBean> messageBeens) throws Exception {
                                if (messageBeens != null && messageBeens.size() > 0) {
                                    view.addToStart(messageBeens);
                                }
                            }
                        });
                view.addDisposable(d);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

    }

    /**
     * 从数据库加载更多数据   然后显示
     *
     * @param loadNextDate 之前条的时间
     */
    public void loadMoreDataAndNotifyRv(final long loadNextDate) {
        // Reads the next page of 0, 10 rows for this user, with loadNextDate passed in as the time
        // of the earlier item.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                //读取数据  更新页面
                List<MessageBean> messageBeens = messageDao.queryLimit(0, 10, wx_user_id, loadNextDate);
                emitter.onNext(messageBeens);
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        // Unlike the other consumers, an empty list still reaches view.loadMore,
                        // which lets the view see that no older rows are left.
                        if (messageBeens != null) {
                            view.loadMore(messageBeens);
                        }
                    }
                });
        view.addDisposable(d);
    }

    /**
     * 获取失败消息
     */
    public void getFailMsg() {
        // Loads this user's messages flagged as failed, from sendLocalMsg without a network or
        // from sendMessage's onFailed, and hands them to view.sendFailMsg only when at least one
        // exists.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                List<MessageBean> messageBeens = messageDao.queryMsgBySendFail(wx_user_id);
                emitter.onNext(messageBeens);
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> messageBeens) throws Exception {
                        if (messageBeens != null && messageBeens.size() > 0) {
                            view.sendFailMsg(messageBeens);
                        }
                    }
                });
        view.addDisposable(d);
    }

}
