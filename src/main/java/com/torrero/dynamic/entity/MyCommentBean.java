/*
 * Holds one reply to the user's own comment, as parsed from get_reply_my items. The fields cover
 * the reply itself, its author's id, picture and nickname, and the text of the user's own comment.
 * p_one_id and model_id are kept as strings, exactly as received. There are no setters, so each
 * item is read-only after parsing.
 */
package com.torrero.dynamic.entity;

/**
 * One reply to a comment of mine (get_reply_my items): the reply, its author and my comment.
 */
public class MyCommentBean {

    private String id;
    private String p_one_id;
    private String model_id;
    private String user_id;
    private String img;
    private String nickname;
    private String create_time;
    private String content;
    /**
     * The text of the user's own comment that was replied to, not an id.
     */
    private String my_comment;

    public String getId() {
        return id;
    }

    public String getP_one_id() {
        return p_one_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getMy_comment() {
        return my_comment;
    }
}
