/*
 * Builds one Intent step by step. The constructor puts source and destination into it,
 * withAspectRatio adds the ratio, withTargetActivity swaps the activity, and start sets the class
 * and launches it for a result.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen for a picture: UCrop.of(source, destination).withTargetActivity(...)
 * .withAspectRatio(x, y).start(activity). The screen answers request code 69 with the written
 * file's path in "crop_path".
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    /**
     * Package-private keys, read back by UCropActivity under the same names.
     */
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_DESTINATION = "destination";
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";

    private final Intent intent = new Intent();
    /**
     * A substitute screen set through withTargetActivity has to read the same extras.
     */
    private Class<?> targetActivity = UCropActivity.class;

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_DESTINATION, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    /**
     * When this is not called, the crop screen falls back to 1:1.
     */
    public UCrop withAspectRatio(int x, int y) {
        intent.putExtra(EXTRA_ASPECT_X, x);
        intent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, targetActivity);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
