/*
 * Display helpers that turn dp into pixels by the screen density and read the screen width and the
 * device model.
 */
package com.valvobex.imagepickerlibrary.utils;

import android.content.Context;
import android.os.Build;

public class ScreenUtils {

    /**
     * The device model, e.g. "BLN-AL10".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5, cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
