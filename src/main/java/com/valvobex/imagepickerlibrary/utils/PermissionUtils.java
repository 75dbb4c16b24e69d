package com.valvobex.imagepickerlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

/**
 * After a permission request was denied: true when the user only refused this time, so the app
 * may ask again; false when the system will no longer ask ("don't ask again"), and the callers
 * then send the user to the app's settings.
 */
public class PermissionUtils {

    public static boolean isRejected(Context context, String permission) {
        // context must be an Activity, or the cast throws ClassCastException. Also false when the
        // permission was never requested, so call it only after a denial.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static boolean isRejected(Fragment fragment, String permission) {
        // The same check, asked through the fragment.
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
