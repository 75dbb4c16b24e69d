/*
 * Holds another user's public profile as strings. The class has only getters, so the follow state
 * read through getIs_friends reflects the answer as received and is not changed here after a
 * follow or unfollow. A reload is needed to see the new state.
 */
package com.torrero.me.entity;

/**
 * personCenter's data: another user's profile.
 */
public class InfoBean {

    private String nickname;
    private String headimgurl;
    private String bg_img;
    private String sex;
    private String province;
    private String city;
    /**
     * Level is text; parse it before any numeric use.
     */
    private String level;
    private String profile;
    /**
     * "1" when the user already follows this one.
     */
    private String is_friends;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLevel() {
        return level;
    }

    public String getProfile() {
        return profile;
    }

    public String getIs_friends() {
        return is_friends;
    }
}
