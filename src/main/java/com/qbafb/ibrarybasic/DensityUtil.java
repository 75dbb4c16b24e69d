package com.qbafb.ibrarybasic;

import android.content.Context;

/**
 * Unit conversions for the screen's density.
 */
public class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel, e.g. 10dp at density 3 gives 30px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values, e.g. 1dp at density 2.75 gives 3.25,
        // so 3px.
        return (int) (dpValue * scale + 0.5f);
    }
}
