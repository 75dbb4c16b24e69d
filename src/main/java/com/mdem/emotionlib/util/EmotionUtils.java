package com.mdem.emotionlib.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji sets. An emoji is written in text as its code, a name in square brackets such as
 * "[微笑]", and drawn as a placeholder picture: one solid shape in one colour per code.
 */
public class EmotionUtils {

    /**
     * The classic set, the only one. Fragments read the set to show from the argument
     * EMOTION_MAP_TYPE, and SpanStringUtils draws codes with the set of the same type.
     */
    public static final int EMOTION_CLASSIC_TYPE = 1;

    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_SQUARE = 1;
    private static final int SHAPE_ROUNDED = 2;
    private static final int SHAPE_RING = 3;

    /**
     * This order fixes which shape index i % 4 picks.
     */
    private static final int[] SHAPES = {SHAPE_CIRCLE, SHAPE_SQUARE, SHAPE_ROUNDED, SHAPE_RING};

    /**
     * Six colours by four shapes cover 24 codes. The names list must stay within that, or index /
     * 4 runs past the end of this array.
     */
    private static final int[] COLORS = {
            Color.parseColor("#F5A623"),
            Color.parseColor("#E94B3C"),
            Color.parseColor("#4A90E2"),
            Color.parseColor("#7ED321"),
            Color.parseColor("#9B59B6"),
            Color.parseColor("#8B572A")
    };

    /**
     * Code to placeholder index, in the order the keyboard shows them. Index i is drawn with shape
     * i % 4 in colour i / 4, so no two codes look the same.
     */
    private static final LinkedHashMap<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

    static {
        // The array order is both the keyboard order and what fixes each code's look, so
        // reordering changes the pictures.
        String[] names = {
                "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]",
                "[害羞]", "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]",
                "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]",
                "[抓狂]", "[吐]", "[偷笑]", "[愉快]", "[白眼]", "[傲慢]"
        };
        for (int i = 0; i < names.length; i++) {
            EMOTION_CLASSIC_MAP.put(names[i], i);
        }
    }

    private static Map<String, Integer> getEmotionMap(int emotionMapType) {
        if (emotionMapType == EMOTION_CLASSIC_TYPE) {
            return EMOTION_CLASSIC_MAP;
        }
        // An unknown type finds no codes, so nothing is listed and no picture is drawn.
        return Collections.emptyMap();
    }

    /**
     * The codes of a set in keyboard order; empty for an unknown type.
     */
    public static List<String> getEmotionNames(int emotionMapType) {
        // A copy, so callers can split it into pages or change it without touching the map.
        return new ArrayList<>(getEmotionMap(emotionMapType).keySet());
    }

    /**
     * A new placeholder picture for a code of the set, or null when the set has no such code.
     * The caller sets its bounds.
     */
    public static Drawable getEmotionDrawable(Context context, int emotionMapType, String name) {
        Integer index = getEmotionMap(emotionMapType).get(name);
        if (index == null) {
            return null;
        }
        // For example, index 9 ("[大哭]") takes colour 9 / 4 = 2, the third one, and shape 9 % 4 =
        // 1, a square.
        int color = COLORS[index / SHAPES.length];
        GradientDrawable drawable = new GradientDrawable();
        switch (SHAPES[index % SHAPES.length]) {
            case SHAPE_CIRCLE:
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(color);
                break;
            case SHAPE_SQUARE:
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(color);
                break;
            case SHAPE_ROUNDED:
                drawable.setShape(GradientDrawable.RECTANGLE);
                // 6dp scaled to pixels, e.g. 18px at density 3.
                drawable.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
                drawable.setColor(color);
                break;
            // SHAPE_RING: an outlined circle with no fill.
            default:
                drawable.setShape(GradientDrawable.OVAL);
                // The cast truncates, e.g. 3dp at density 2.75 gives 8.25, so the stroke is 8px.
                drawable.setStroke((int) (3 * context.getResources().getDisplayMetrics().density), color);
                break;
        }
        return drawable;
    }
}
