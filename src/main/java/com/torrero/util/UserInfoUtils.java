/*
 * Keeps the logged-in user's id, nickname and avatar address in SpfUtils storage and blanks them
 * again on logout.
 */
package com.torrero.util;

import android.content.Context;

import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.start.entity.UserInfoBean;

/**
 * 保存/清除登录用户的信息
 */
public class UserInfoUtils {

    /**
     * 登录成功后保存用户信息，wx_user_id 是登录标识
     */
    public static void onSaveUserInfo(Context context, UserInfoBean userInfo) {
        SpfUtils.put(context, "wx_user_id", userInfo.getWx_user_id());
        SpfUtils.put(context, "user_nickname", userInfo.getNickname());
        SpfUtils.put(context, "headimgurl", userInfo.getHeadimgurl());
    }

    /**
     * 退出登录时清除用户信息
     */
    public static void onCleanUserInfo(Context context) {
        // Logout overwrites the same three keys with empty strings rather than removing them.
        SpfUtils.put(context, "wx_user_id", "");
        SpfUtils.put(context, "user_nickname", "");
        SpfUtils.put(context, "headimgurl", "");
    }
}
