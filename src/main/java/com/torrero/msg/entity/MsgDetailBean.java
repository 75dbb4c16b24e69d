package com.torrero.msg.entity;

/**
 * One private message of getPersonMsgDetail (and the message that sendPersonMsg returns).
 */
public class MsgDetailBean {

    /**
     * The sender.
     */
    private String user_id;
    private String headimgurl;
    /**
     * All fields stay strings as sent; created_at is not parsed here, so its format is the
     * server's.
     */
    private String content;
    private String created_at;
    /**
     * "left" for a received message, "right" for one the user sent.
     */
    private String location;

    public String getUser_id() {
        return user_id;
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

    public String getLocation() {
        return location;
    }
}
