/*
 * Looks up an installed app through PackageManager, using a type number that maps to a package
 * name; only type 1 is mapped.
 */
package com.torrero.wechatutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询手机上是否安装了某个应用及其版本
 */
public class AppVersionUtils {
    /**
     * 微信
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * @param type 1 微信
     * @return 已安装时返回该应用的信息（一条），未安装时返回空列表
     */
    public static List<AppInfo> getAppInfo(Context context, int type) {
        List<AppInfo> list = new ArrayList<>();
        String packageName;
        switch (type) {
            case 1:
                packageName = WECHAT_PACKAGE;
                break;
            default:
                // Unknown types return the empty list without asking PackageManager.
                return list;
        }
        try {
            // A missing package throws NameNotFoundException, which leaves the list empty, so the
            // result is never null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            AppInfo appInfo = new AppInfo();
            appInfo.versionName = packageInfo.versionName;
            list.add(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            //未安装
        }
        return list;
    }
}
