/*
 * Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch): the served 1.6.2 lacks
 * KPSwitchConflictUtil.onMultiWindowModeChanged, so the parts the app uses are replaced whole. This
 * part shows and hides the soft keyboard and tells a panel the keyboard's height.
 */
package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;

public class KeyboardUtil {

    private static final String PREFS = "kpswitch";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    private static final int DEFAULT_PANEL_HEIGHT_DP = 230;
    // a smaller cut of the window is taken for bars, not for the keyboard
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private KeyboardUtil() {
    }

    static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The height for an emotion panel: the last keyboard height seen on this device, else 230dp.
     */
    public static int getValidPanelHeight(Context context) {
        int defaultHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        // Returned unclamped in this stub; the library bounds the stored height between its
        // minimum and maximum panel heights.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_KEYBOARD_HEIGHT, defaultHeight);
    }

    /**
     * Watches the activity's window: when the visible part of the window shrinks by more than
     * 100dp, that is the keyboard. The target is told when the keyboard shows or hides and when
     * its height changes (the height is kept for getValidPanelHeight). In multi-window mode
     * (KPSwitchConflictUtil.onMultiWindowModeChanged) window size changes are not taken for the
     * keyboard.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final IPanelHeightTarget target) {
        final View contentView = activity.findViewById(android.R.id.content);
        final int minKeyboardHeight = (int) (MIN_KEYBOARD_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastShowing;
            private final Rect frame = new Rect();

            @Override
            public void onGlobalLayout() {
                if (KPSwitchConflictUtil.isInMultiWindowMode()) {
                    return;
                }
                contentView.getWindowVisibleDisplayFrame(frame);
                int windowBottom = contentView.getRootView().getHeight();
                int keyboardHeight = windowBottom - frame.bottom;
                boolean showing = keyboardHeight > minKeyboardHeight;
                if (showing && keyboardHeight != getValidPanelHeight(activity)) {
                    activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).apply();
                    target.refreshHeight(keyboardHeight);
                }
                if (showing != lastShowing) {
                    lastShowing = showing;
                    target.onKeyboardShowing(showing);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }
}
