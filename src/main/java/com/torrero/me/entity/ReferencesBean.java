/*
 * Holds the bound referrer's avatar, nickname, name and mobile as strings. It has only getters, so
 * it reflects the answer as received.
 */
package com.torrero.me.entity;

/**
 * get_referrer_info 的 data：已绑定的上级
 */
public class ReferencesBean {

    private String headimgurl;
    private String nickname;
    private String name;
    private String mobile;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
