/*
 * Adds to the chat view callbacks: updates with lists of message beans, vibration, opening a web
 * address, failed sends, and collecting RxJava subscriptions.
 */
package com.torrero.im.iview;

import com.torrero.base.IBaseView;
import com.torrero.im.entity.MenuBean;
import com.mddb.dblibrary.entity.MessageBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONObject;

public interface IMIViewRxJava extends IBaseView {

    void getMenuData(MenuBean menuBeans);

    void getMsgData(JSONObject data);

    /**
     * 手动发送
     */
    void sendMsgSuccess();

    void sendMsgSuccessHaveReply(String msg_id);

    void getImgMsgDetail(JSONObject data);

    void getReplyMsgDetail(JSONObject data);

    void getFistMsg(JSONObject data);

    void setVibrator();

    /**
     * Receives message beans to place at the start of the list.
     */
    void addToStart(List<MessageBean> messageBeens);

    /**
     * Receives the first batch of message beans.
     */
    void notifyFirstData(List<MessageBean> messageBeens);

    void loadMore(List<MessageBean> messageBeens);

    void gotoWeb(String url);

    /**
     * Receives message beans whose sending failed.
     */
    void sendFailMsg(List<MessageBean> messageBeens);

    /**
     * 加入订阅
     *
     * @param d 订阅
     */
    void addDisposable(Disposable d);
}
