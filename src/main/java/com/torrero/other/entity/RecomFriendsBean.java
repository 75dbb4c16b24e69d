/*
 * Holds one recommended user as plain String fields with a getter and a setter for each, so
 * numeric values from the server stay as text.
 */
package com.torrero.other.entity;

/**
 * 推荐好友
 */
public class RecomFriendsBean {

    /**
     * The user's id is named user_id here, while FSBean calls the same kind of id uid.
     */
    private String user_id;
    private String nickname;
    private String headimgurl;
    private String sex;
    private String tip;
    /**
     * Kept as a String, as in FSBean, and changeable through its setter.
     */
    private String is_mutual;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getIs_mutual() {
        return is_mutual;
    }

    public void setIs_mutual(String is_mutual) {
        this.is_mutual = is_mutual;
    }
}
