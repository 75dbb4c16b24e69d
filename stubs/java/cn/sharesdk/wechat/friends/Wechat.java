/*
 * Plain stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends): WeChat sign-in and
 * sharing to a WeChat chat; see cn.sharesdk.framework.Platform for what it does here.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
