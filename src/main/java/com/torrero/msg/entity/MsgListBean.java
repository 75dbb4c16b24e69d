package com.torrero.msg.entity;

/**
 * One conversation of getPersonMsgList: the other user and the last message.
 */
public class MsgListBean {

    private String user_id;
    private String nickname;
    private String headimgurl;
    private String content;
    private String created_at;
    /**
     * Number of unread messages, as text.
     */
    private String unred_num;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Text, not a number: parse it before comparing with zero, and Integer.parseInt throws on null
     * or empty.
     */
    public String getUnred_num() {
        return unred_num;
    }
}
