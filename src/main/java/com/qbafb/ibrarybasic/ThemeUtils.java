package com.qbafb.ibrarybasic;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies the app's theme colour to views: icon tints, text colours, filled shapes and outlines.
 * The theme colour is the colorPrimary of the application's theme. Radii are given in dp; a colour
 * given as a string is parsed with Color.parseColor, and an empty one means the theme colour.
 */
public class ThemeUtils {

    /**
     * Corner radius of the filled and outlined shapes when the caller gives none.
     */
    private static final int DEFAULT_RADIUS_DP = 5;

    /**
     * Stroke width of the outlined shapes.
     */
    private static final int STROKE_WIDTH_DP = 1;

    private static final int[] THEME_COLOR_ATTR = {android.support.v7.appcompat.R.attr.colorPrimary};

    /**
     * The theme colour once read, or null before the first call. It does not change while the app
     * runs.
     */
    private static Integer themeColor;

    /**
     * The colorPrimary of the application's theme (android:theme of the manifest's application),
     * whatever kind of context is given: an Application context has no such theme of its own.
     */
    public static int getThemeColor(Context context) {
        if (themeColor == null) {
            Resources.Theme theme = context.getResources().newTheme();
            theme.applyStyle(context.getApplicationInfo().theme, true);
            TypedArray ta = theme.obtainStyledAttributes(THEME_COLOR_ATTR);
            themeColor = ta.getColor(0, Color.BLACK);
            ta.recycle();
        }
        return themeColor;
    }

    /**
     * The given colour, or the theme colour when it is null or empty.
     */
    private static int colorOrTheme(Context context, String color) {
        if (TextUtils.isEmpty(color)) {
            return getThemeColor(context);
        }
        return Color.parseColor(color);
    }

    /**
     * Tints the icon with the theme colour. clearColorFilter undoes it.
     */
    public static void setThemeColor(Context context, ImageView imageView) {
        imageView.setColorFilter(getThemeColor(context));
    }

    /**
     * Tints the icon with the given colour, e.g. "#999999" for a grey icon.
     */
    public static void setThemeColor(Context context, ImageView imageView, String color) {
        imageView.setColorFilter(colorOrTheme(context, color));
    }

    /**
     * Sets the text colour to the theme colour.
     */
    public static void setThemeColor(Context context, TextView textView) {
        textView.setTextColor(getThemeColor(context));
    }

    /**
     * Sets the text colour to the given colour.
     */
    public static void setThemeColor(Context context, TextView textView, String color) {
        textView.setTextColor(colorOrTheme(context, color));
    }

    /**
     * Background: a rectangle filled with the theme colour, with the default rounded corners.
     */
    public static void setThemeColorWithShape(Context context, View view) {
        setThemeColorWithShape(context, view, DEFAULT_RADIUS_DP);
    }

    /**
     * Background: a rectangle filled with the theme colour, corners rounded by radius dp.
     */
    public static void setThemeColorWithShape(Context context, View view, int radius) {
        setThemeColorWithShape(context, view, radius, getThemeColor(context));
    }

    /**
     * Background: a rectangle filled with color, corners rounded by radius dp.
     */
    public static void setThemeColorWithShape(Context context, View view, int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil.dip2px(context, radius));
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    /**
     * Background: a rectangle filled with the given colour string, corners rounded by radius dp.
     */
    public static void setShape(Context context, View view, String color, int radius) {
        setThemeColorWithShape(context, view, radius, colorOrTheme(context, color));
    }

    /**
     * Background: a transparent rectangle outlined in the theme colour, with the default corners.
     */
    public static void setThemeColorWithStroke(Context context, View view) {
        setThemeColorWithStroke(context, view, getThemeColor(context), DEFAULT_RADIUS_DP);
    }

    /**
     * Background: a transparent rectangle outlined in the given colour, with the default corners.
     */
    public static void setThemeColorWithStroke(Context context, View view, String color) {
        setThemeColorWithStroke(context, view, colorOrTheme(context, color), DEFAULT_RADIUS_DP);
    }

    /**
     * Background: a transparent rectangle outlined in color, corners rounded by radius dp.
     */
    public static void setThemeColorWithStroke(Context context, View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil.dip2px(context, radius));
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(DensityUtil.dip2px(context, STROKE_WIDTH_DP), color);
        view.setBackground(drawable);
    }

    /**
     * Background: an oval filled with the theme colour (a circle on a square view).
     */
    public static void setThemeColorWithcCircle(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getThemeColor(context));
        view.setBackground(drawable);
    }

    /**
     * Background: filled with the theme colour, the left side rounded into a half pill and the
     * right side square, for a label that leans against the right edge.
     */
    public static void setThemeColorLeftCorner(Context context, View view) {
        float radius = DensityUtil.dip2px(context, 100);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // top-left, top-right, bottom-right, bottom-left, each as an x/y pair
        drawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        drawable.setColor(getThemeColor(context));
        view.setBackground(drawable);
    }
}
