package com.qbafb.ibrarybasic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The system InputMethodManager keeps references to the last focused views, which keeps a
 * destroyed Activity in memory. Called from onDestroy, this drops those references when they
 * belong to the given Activity.
 */
public class InputMethodManagerLeakUtils {

    private static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views of the destroyed Activity are dropped; a view of another screen is
                // still in use.
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // The field does not exist or cannot be reached on this Android version, so
                // there is nothing to drop.
            }
        }
    }
}
