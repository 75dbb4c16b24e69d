package com.qbafb.ibrarybasic;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a keyword inside a text.
 */
public class HighLightKeyWordUtil {

    /**
     * A copy of text, spans included, with every occurrence of keyword drawn in color. An empty
     * keyword leaves the text as it is.
     */
    public static SpannableString getHighLightKeyWord(int color, CharSequence text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return s;
        }
        String str = text.toString();
        int start = str.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = str.indexOf(keyword, end);
        }
        return s;
    }
}
