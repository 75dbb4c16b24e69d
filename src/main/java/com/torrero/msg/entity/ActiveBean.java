package com.torrero.msg.entity;

/**
 * One activity of getActiveList.
 */
public class ActiveBean {

    private String title;
    /**
     * "" when the activity has no picture.
     */
    private String picture;
    private String link;
    /**
     * created_at stays the server's text; nothing here parses or formats it.
     */
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    public String getCreated_at() {
        return created_at;
    }
}
