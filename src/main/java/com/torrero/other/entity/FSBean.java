package com.torrero.other.entity;

/**
 * One user of the follow and fans lists (getFriendsList items, getFansList items).
 */
public class FSBean {

    /**
     * The listed user's id.
     */
    private String uid;
    private String nickname;
    private String headimgurl;
    private String sex;
    /**
     * Counts kept as text; parse them before any arithmetic.
     */
    private String fans_num;
    private String material_num;
    /**
     * "1" when the user follows this one.
     */
    private String is_mutual;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getMaterial_num() {
        return material_num;
    }

    public String getIs_mutual() {
        return is_mutual;
    }

    /**
     * The only setter: a row flips is_mutual in place after follow or unfollow succeeds, without
     * reloading the page.
     */
    public void setIs_mutual(String is_mutual) {
        this.is_mutual = is_mutual;
    }
}
