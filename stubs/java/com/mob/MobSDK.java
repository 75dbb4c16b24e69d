/*
 * Plain stand-in for MobSDK (com.mob), the service SDK under ShareSDK: not rebuilt. The app only
 * initialises it; the ShareSDK stand-in (cn.sharesdk) needs nothing from it.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
