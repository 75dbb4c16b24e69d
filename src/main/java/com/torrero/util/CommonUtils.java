package com.torrero.util;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    /** Copies the text to the clipboard. */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** The colour between two colours at this fraction (0 gives the first, 1 the second). */
    public static Object evaluateColor(float fraction, Object startValue, Object endValue) {
        // The colours are packed ARGB Integers, and the result is an Integer too.
        return new ArgbEvaluator().evaluate(fraction, startValue, endValue);
    }

    /** The bytes of a file, or null when it can't be read. */
    public static byte[] getBytes(String filePath) {
        try {
            // Reads the whole file into memory at once.
            return FileUtils.readFileToByteArray(new File(filePath));
        } catch (IOException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The installed app's version code, or 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            // 0 means the lookup failed, not a real version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String hashMapToJson(HashMap map) {
        return new Gson().toJson(map);
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideInput(Context context) {
        // The context must be an Activity, or the cast throws. With nothing focused, the keyboard
        // is left as it is.
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for this view. */
    public static void showInput(View view) {
        // Focus first, because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens the system's settings page of this app, where a refused permission can be granted. */
    public static void intentPermissionActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
    public static boolean isMobile(String mobile) {
        // The whole string must match, so spaces, a leading +86 or 12 digits fail. Example:
        // 13812345678 passes, 12812345678 fails on its second digit.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A Gaussian blur of the bitmap with RenderScript, radius 1 to 25. */
    public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, source);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // setRadius throws for values at or below 0 or above 25.
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        // The result is a new bitmap of the same size and config; the source is not changed.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        output.copyTo(result);
        // A RenderScript context is made and destroyed on every call.
        renderScript.destroy();
        return result;
    }

    /** Clicks on the view reach the listener, at most one a second. */
    public static void rxClicks(final View view, final OnRxClicksListener listener) {
        // Replaces any click listener already on the view. throttleFirst passes the first click
        // and drops the others for one second after it.
        Observable.create((ObservableOnSubscribe<View>) emitter -> view.setOnClickListener(emitter::onNext))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(listener::rxClick);
    }

    /** The text cursor of the EditText in this colour (from Android 10; before it keeps the theme's). */
    public static void setEdittextCursorDrawable(EditText editText, int color) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(color);
        // 2 dp wide; on a screen of density 3.0 that is 6 px.
        cursor.setSize((int) (2 * editText.getResources().getDisplayMetrics().density), 0);
        // setTextCursorDrawable is an API 29 method, so older devices must not call it.
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(cursor);
        }
    }

    /** The text cut to its first length characters, with "..." when it was longer. */
    public static String subString(String text, int length) {
        // Example: subString("abcdef", 4) gives "abcd...". Null, and texts up to length
        // characters, come back unchanged; a negative length throws from substring.
        if (text == null || text.length() <= length) {
            return text;
        }
        return text.substring(0, length) + "...";
    }
}
