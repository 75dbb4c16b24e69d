/*
 * MobileLoginActivity fills it with Gson from the data object of a status "1" login reply and
 * saves it with UserInfoUtils; each field matches its JSON key by name.
 */
package com.torrero.start.entity;

/**
 * 登录接口返回的用户信息（data）
 */
public class UserInfoBean {

    private String wx_user_id;
    private String nickname;
    private String headimgurl;

    public String getWx_user_id() {
        return wx_user_id;
    }

    public void setWx_user_id(String wx_user_id) {
        this.wx_user_id = wx_user_id;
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
}
