/*
 * Callbacks a chat view implements to receive results: menu data, message JSON, image and reply
 * details, the first message, and send outcomes.
 */
package com.torrero.im.iview;

import com.torrero.base.IBaseView;
import com.torrero.im.entity.MenuBean;

import org.json.JSONObject;

public interface IMIView extends IBaseView {

    void getMenuData(MenuBean menuBeans);

    void getMsgData(JSONObject data);

    /**
     * 手动发送
     */
    void sendMsgSuccess();

    /**
     * Send-success callback that also passes the id of the reply.
     */
    void sendMsgSuccessHaveReply(String msg_id);

    void getImgMsgDetail(JSONObject data);

    void getReplyMsgDetail(JSONObject data);

    void getFistMsg(JSONObject data);

}
