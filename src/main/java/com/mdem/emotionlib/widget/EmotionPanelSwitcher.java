package com.mdem.emotionlib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.SpfUtils;

/**
 * The switching between the soft keyboard and the emoji panel that EmotionKeyboard and
 * EmotionKeyboardWithoutMenu share. The panel takes the place of the keyboard at the keyboard's
 * last measured height; while one replaces the other, the content above keeps its height so the
 * screen does not jump.
 */
class EmotionPanelSwitcher {

    /**
     * Preference key under which the last measured keyboard height is kept, in px.
     */
    private static final String SOFT_INPUT_HEIGHT = "soft_input_height";
    /**
     * Panel height, in dp, used until the keyboard has been measured once.
     */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 260;
    /**
     * How long, in ms, the content stays locked after a swap, so the keyboard or panel can settle
     * first.
     */
    private static final long UNLOCK_DELAY = 200L;

    private Activity activity;
    private InputMethodManager inputManager;
    private View emotionLayout;
    private View contentView;
    private EditText editText;

    /**
     * The content's own height and weight, saved only by the first lock of a swap, so a second
     * lock cannot save the locked values in their place.
     */
    private int contentHeightBeforeLock;
    private float contentWeightBeforeLock;
    private boolean contentHeightLocked;
    private final Runnable unlockContentHeight = new Runnable() {
        @Override
        public void run() {
            // Skipped once release() has dropped the content.
            if (contentView == null) {
                return;
            }
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = contentHeightBeforeLock;
            // The weight is only restored for LinearLayout params, the same case in which
            // lockContentHeight set it to 0.
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).weight = contentWeightBeforeLock;
            }
            contentView.setLayoutParams(params);
            contentHeightLocked = false;
        }
    };

    EmotionPanelSwitcher(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void setEmotionView(View emotionView) {
        this.emotionLayout = emotionView;
    }

    void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * A touch on the list closes the panel and the keyboard, as in any chat. The touch still goes
     * on to the list and its rows.
     */
    void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only the start of a gesture closes the panel and keyboard. Returning false never
                // takes the touch away from the list.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    hidePanelAndKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Touching the input while the panel shows brings the keyboard back in the panel's place.
     */
    void bindEditText(EditText editText) {
        this.editText = editText;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the input still take focus and place its cursor from this
                // touch.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    // Locking before the panel goes keeps the content in place while the keyboard
                    // opens in the freed space. It is unlocked after the delay.
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
    }

    /**
     * The emoji button opens the panel on its first page, or, when the panel already shows,
     * brings the keyboard back.
     */
    void bindEmotionButton(View emotionButton, final ViewPager viewPager) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else {
                    // Always opens on the first page, without the page animation.
                    viewPager.setCurrentItem(0, false);
                    // Only with the keyboard up is the content locked while the panel replaces it.
                    // With nothing open, the window shrinks the content for the panel.
                    if (isSoftInputShown()) {
                        lockContentHeight();
                        showEmotionLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showEmotionLayout();
                    }
                }
            }
        });
    }

    /**
     * The window resizes for the keyboard, and the keyboard stays closed until the input is
     * touched.
     */
    void build() {
        // ADJUST_RESIZE makes the keyboard shrink the visible frame, which is what
        // getSupportSoftInputHeight measures.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
    }

    boolean isEmotionShown() {
        // isShown is also false while any ancestor is hidden or the panel is not attached.
        return emotionLayout.isShown();
    }

    /**
     * Closes the panel if it shows; true when it did, so the back key is used up.
     */
    boolean interceptBackPress() {
        if (isEmotionShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    void hidePanelAndKeyboard() {
        if (isEmotionShown()) {
            // Passing false leaves the keyboard closed, so hideSoftInput below closes everything.
            hideEmotionLayout(false);
        }
        hideSoftInput();
    }

    void showEmotionLayout() {
        // Measured before hideSoftInput, while the keyboard may still be up. With it closed the
        // reading is 0 and the stored height is used.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();
        // The panel takes the keyboard's height, so the input stays where the keyboard held it.
        emotionLayout.getLayoutParams().height = softInputHeight;
        emotionLayout.setVisibility(View.VISIBLE);
    }

    void hideEmotionLayout(boolean showSoftInput) {
        // Only a panel that was showing can reopen the keyboard.
        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    void showSoftInput() {
        editText.requestFocus();
        // Posted to the input's queue, so it runs after the focus request has been handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        });
    }

    void hideSoftInput() {
        // Closing the keyboard only needs a token of the window, so the decor view serves when no
        // input is bound.
        View focus = editText != null ? editText : activity.getWindow().getDecorView();
        inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    boolean isSoftInputShown() {
        // Measuring here also stores the height whenever the keyboard is up.
        return getSupportSoftInputHeight() != 0;
    }

    void release() {
        if (editText != null) {
            // The unlock is posted through the input, so it has to be removed before the input is
            // dropped.
            editText.removeCallbacks(unlockContentHeight);
        }
        activity = null;
        emotionLayout = null;
        contentView = null;
        editText = null;
    }

    /**
     * Fixes the content at its current height, so the panel or keyboard that opens next does not
     * resize it.
     */
    private void lockContentHeight() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // A second lock before the unlock must not overwrite the saved values with the locked
        // ones.
        if (!contentHeightLocked) {
            contentHeightBeforeLock = params.height;
        }
        // Pinned to its current pixel height, with weight 0 so a LinearLayout does not stretch it
        // again.
        params.height = contentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            if (!contentHeightLocked) {
                contentWeightBeforeLock = ((LinearLayout.LayoutParams) params).weight;
            }
            ((LinearLayout.LayoutParams) params).weight = 0f;
        }
        contentHeightLocked = true;
        contentView.setLayoutParams(params);
    }

    /**
     * Gives the content its own layout back once the keyboard or panel has settled.
     */
    private void unlockContentHeightDelayed() {
        // Posted through the input so release() can remove it from the same view. Needs a bound
        // input.
        editText.postDelayed(unlockContentHeight, UNLOCK_DELAY);
    }

    /**
     * The keyboard's height now: the part of the screen below the visible window frame, less the
     * navigation bar; 0 when the keyboard is closed. A measured height is kept for the panel.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = decorView.getRootView().getHeight();
        // For example, root height 2340, frame bottom 1400 and navigation bar 126 give 2340 - 1400
        // - 126 = 814px.
        int softInputHeight = screenHeight - r.bottom - getSoftButtonsBarHeight();
        // Subtracting the navigation bar can go below zero, e.g. when the frame already reaches
        // the screen bottom.
        if (softInputHeight < 0) {
            softInputHeight = 0;
        }
        if (softInputHeight > 0) {
            // Every positive reading overwrites the stored height, so the panel follows the latest
            // keyboard size.
            SpfUtils.put(activity, SOFT_INPUT_HEIGHT, softInputHeight);
        }
        return softInputHeight;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The gap between the full display and the usable one is taken as the navigation bar, e.g.
        // 2340 - 2214 = 126. It is 0 when there is no gap.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * The last measured keyboard height, or a default before the keyboard has ever opened.
     */
    private int getKeyBoardHeight() {
        // Read back as Integer, the type stored by getSupportSoftInputHeight.
        return (Integer) SpfUtils.get(activity, SOFT_INPUT_HEIGHT, DensityUtil.dip2px(activity, DEFAULT_PANEL_HEIGHT_DP));
    }
}
