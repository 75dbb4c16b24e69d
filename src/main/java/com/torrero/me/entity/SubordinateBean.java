/*
 * Holds one invited subordinate's avatar, nickname, mobile, user id and referrer_time as strings.
 * referrer_time is kept as text, so formatting or sorting by it needs parsing first.
 */
package com.torrero.me.entity;

/**
 * getMySubordinate 的 data.items 中的一项：我邀请的下级
 */
public class SubordinateBean {

    private String headimgurl;
    private String nickname;
    private String mobile;
    private String wx_user_id;
    private String referrer_time;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWx_user_id() {
        return wx_user_id;
    }

    public String getReferrer_time() {
        return referrer_time;
    }
}
