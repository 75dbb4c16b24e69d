/*
 * Plain stand-in for ShareSDK (cn.sharesdk.framework), the WeChat sign-in and share service: not
 * rebuilt. It hands out the WeChat platforms, whose behaviour Platform describes.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    /**
     * The platform of this name (Wechat.NAME or WechatMoments.NAME), the same object on every
     * call; null for any other name.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Asks the service to tag its authorisations; nothing to do without the service.
     */
    public static void setEnableAuthTag(boolean enable) {
    }
}
