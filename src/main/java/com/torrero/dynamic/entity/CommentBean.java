/*
 * Holds one top-level comment as parsed from the server. Every value, counts included, is a
 * string. The like count, the like flag and the reply count have setters, so a shown comment can
 * be updated in place without a new request.
 */
package com.torrero.dynamic.entity;

/**
 * One top-level comment of a material (get_comment_list items, publish_comment data).
 */
public class CommentBean {

    /**
     * The comment's own id, as opposed to user_id, which is its author's.
     */
    private String id;
    private String user_id;
    private String author_img;
    private String author_nickname;
    private String create_time;
    private String content;
    /**
     * A count kept as a string (for example "12"), so it must be parsed before adding or
     * subtracting.
     */
    private String like_num;
    /**
     * A flag held as a string, not a boolean.
     */
    private String is_do_like;
    /**
     * Named reply_num here, while CommentDetailBean uses reply_number for the same kind of count;
     * each name must match the JSON key of its own reply.
     */
    private String reply_num;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAuthor_img() {
        return author_img;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getIs_do_like() {
        return is_do_like;
    }

    public void setIs_do_like(String is_do_like) {
        this.is_do_like = is_do_like;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }
}
