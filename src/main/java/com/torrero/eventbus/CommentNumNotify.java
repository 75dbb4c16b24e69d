/*
 * Carries a material id with its new comment count, as a string.
 */
package com.torrero.eventbus;

/**
 * 评论数变化事件：素材 id 的新评论数
 */
public class CommentNumNotify {
    private String num;
    private String id;

    public CommentNumNotify(String num, String id) {
        this.num = num;
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }
}
