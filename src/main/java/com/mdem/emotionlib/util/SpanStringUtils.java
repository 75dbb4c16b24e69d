package com.mdem.emotionlib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji codes in text into pictures. The text keeps its characters: each known code such as
 * "[微笑]" is only covered by an image span, so toString() of the result, or of an EditText that
 * shows it, gives back the codes as typed.
 */
public class SpanStringUtils {

    /**
     * A code is any run of characters other than brackets inside one pair of square brackets.
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Covers every code of the set emotion_map_type found in source with its picture, sized a
     * little above the text size of tv so it sits on the line like a character. Bracketed text
     * that is no code of the set stays as text.
     */
    public static SpannableString getEmotionContent(int emotion_map_type, Context context, TextView tv, String source) {
        SpannableString spannableString = new SpannableString(source);
        // The cast comes before the multiplication, so a 40.5px text size gives 40 * 13 / 10 =
        // 52px.
        int size = (int) tv.getTextSize() * 13 / 10;
        // The spannable has the same characters as source, so the matcher's offsets can be used
        // for the spans directly.
        Matcher matcher = EMOTION_PATTERN.matcher(spannableString);
        while (matcher.find()) {
            Drawable drawable = EmotionUtils.getEmotionDrawable(context, emotion_map_type, matcher.group());
            // Bracketed text that is not in the set gets no span and stays as text.
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                // With EXCLUSIVE_EXCLUSIVE, text inserted right before or after a code is not
                // drawn into its picture.
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * getEmotionContent with the classic set, for text that arrives from the server or the chat
     * history.
     */
    public static SpannableString convertEmotionString(Context context, TextView tv, String source) {
        return getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, context, tv, source);
    }
}
