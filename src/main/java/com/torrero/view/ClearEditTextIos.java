/*
 * An EditText whose right compound drawable works as a clear button. The constructor loads the
 * icon hidden, setClearIconVisible swaps it in or out, losing focus hides it, and onTouchEvent
 * empties the text when a finger lifts over it.
 */
package com.torrero.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torrero.R;

/**
 * 带清除按钮的输入框：右侧的清除图标显示时，点击它清空输入内容
 */
public class ClearEditTextIos extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditTextIos(Context context) {
        this(context, null);
    }

    public ClearEditTextIos(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextIos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.shared_ic_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here once to
        // the icon's intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Indexes 0 to 3 are left, top, right and bottom; only the right one changes, and the
        // other three are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        //失去焦点时隐藏清除图标
        if (!focused) {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击清除图标时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area spans the icon's width leftwards from the right padding edge: a width
            // of 600, padding of 20 and a 48 px icon accept x from 532 to 580. The event still
            // reaches super, so normal editing handling runs too.
            int right = getWidth() - getPaddingRight();
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
