/*
 * Stand-in for MarqueeView (com.marquee.dingrui.marqueeviewlib), which no registry serves: a
 * one-line notice that rolls its text from right to left, with the members that the app calls.
 * Its text view is built in code.
 */
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * setContent shows the text and starts rolling it: it enters at the right edge and moves left by
 * 1dp every 16 ms until it has left at the left edge, then starts again, until stopRoll.
 */
public class MarqueeView extends FrameLayout {

    private static final long FRAME_DELAY = 16;

    private final TextView mTextView;
    private final float mStep;
    private boolean mRolling;

    private final Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            float x = mTextView.getTranslationX() - mStep;
            if (x + mTextView.getWidth() < 0) {
                x = getWidth();
            }
            mTextView.setTranslationX(x);
            postDelayed(this, FRAME_DELAY);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStep = context.getResources().getDisplayMetrics().density;
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setTextColor(Color.DKGRAY);
        mTextView.setTextSize(14);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL));
    }

    /**
     * Shows this text, rolling in from the right edge.
     */
    public void setContent(String content) {
        mTextView.setText(content);
        mTextView.setTranslationX(getWidth());
        stopRoll();
        mRolling = true;
        postDelayed(mRollTask, FRAME_DELAY);
    }

    public void stopRoll() {
        mRolling = false;
        removeCallbacks(mRollTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the text keeps its full width however narrow the view is
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRolling) {
            removeCallbacks(mRollTask);
            postDelayed(mRollTask, FRAME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRollTask);
        super.onDetachedFromWindow();
    }
}
