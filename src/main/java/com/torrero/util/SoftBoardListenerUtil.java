/*
 * Reports the soft keyboard showing and hiding by measuring the window's visible frame on every
 * global layout of the decor view. The first measurement becomes the baseline. A later change
 * larger than MIN_KEYBOARD_HEIGHT, in either direction, is reported with its size and becomes the
 * new baseline.
 */
package com.torrero.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听：根据窗口可见区域高度的变化判断软键盘的弹出和收起
 */
public class SoftBoardListenerUtil {
    /**
     * 可见高度变化超过这个值（px）才算软键盘弹出或收起
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangedListener listener;

    private SoftBoardListenerUtil(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // A zero height means there is no baseline yet, so the first layout only records
                // it and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 1920, the keyboard opens and the frame shrinks to
                // 1100, so 820 > 200 and onShow(820) is called; closing it brings back 1920 and
                // onHide(820) follows. A change of 200 or less is ignored and leaves the baseline
                // as it was.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    //键盘显示
                    if (listener != null) {
                        listener.onShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    //键盘隐藏
                    if (listener != null) {
                        listener.onHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Each call builds a separate instance with its own layout listener on the decor view; the
     * callback is attached only after construction, hence the null checks.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangedListener listener) {
        SoftBoardListenerUtil util = new SoftBoardListenerUtil(activity);
        util.listener = listener;
    }

    public interface OnSoftKeyBoardChangedListener {
        void onShow(int softKeyboardHeight);

        void onHide(int softKeyboardHeight);
    }
}
