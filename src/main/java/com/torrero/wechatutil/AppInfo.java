/*
 * A holder that AppVersionUtils.getAppInfo fills with an installed app's version name.
 */
package com.torrero.wechatutil;

/**
 * 手机上已安装应用的信息
 */
public class AppInfo {
    public String versionName;
}
