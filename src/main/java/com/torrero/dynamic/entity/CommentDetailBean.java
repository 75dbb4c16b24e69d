/*
 * Holds a comment together with its replies, as parsed from get_comment_detail data. The top-level
 * fields describe the comment and children holds its replies, in the server's order. The comment
 * carries no id field of its own, unlike CommentBean and each reply. Everything is read-only:
 * there are no setters, so a change to likes or replies needs a fresh parse.
 */
package com.torrero.dynamic.entity;

import java.util.List;

/**
 * One comment with its replies (get_comment_detail data).
 */
public class CommentDetailBean {

    private String user_id;
    private String author_img;
    private String author_nickname;
    private String create_time;
    private String content;
    private String like_num;
    private String is_do_like;
    /**
     * The reply count uses the key reply_number, not reply_num as in CommentBean.
     */
    private String reply_number;
    /**
     * The replies, in the order the server sends them; null if the key is missing.
     */
    private List<ChildrenBean> children;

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

    public String getIs_do_like() {
        return is_do_like;
    }

    public String getReply_number() {
        return reply_number;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * One reply; reply_author is the name of the replied-to author, "" for a reply to the comment
     * itself.
     */
    public static class ChildrenBean {

        /**
         * Each reply has its own id, unlike the enclosing comment.
         */
        private String id;
        private String user_id;
        private String author_img;
        private String author_nickname;
        private String create_time;
        private String content;
        private String like_num;
        private String is_do_like;
        /**
         * Read as is by the getter; an empty string, not null, marks a reply to the comment
         * itself.
         */
        private String reply_author;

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

        public String getIs_do_like() {
            return is_do_like;
        }

        public String getReply_author() {
            return reply_author;
        }
    }
}
