package com.torrero.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * The app's own font: a typeface from the assets takes the place of the system's default one, so
 * every text that uses the default typeface shows it.
 */
public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";

    public static void replaceSystemDefaultFont(Context context, String fontPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            // DEFAULT is a static field set by reflection, so only text that reads
            // Typeface.DEFAULT afterwards uses the new font. On any failure, such as a missing
            // asset or a field that can't be set, the system font stays.
            Field field = Typeface.class.getDeclaredField("DEFAULT");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            Log.e(TAG, "the default font stays: " + fontPath + ": " + e);
        }
    }
}
