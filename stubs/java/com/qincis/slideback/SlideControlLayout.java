/*
 * Stand-in for slideback (com.qincis.slideback), which no registry serves: the layer over a window
 * that follows a swipe from the left edge and reports it as a back gesture.
 */
package com.qincis.slideback;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Takes only touches that start within 18dp of the left edge; every other touch passes to the
 * window below. While such a touch moves right, the slide view grows with it; let go once it has
 * reached the slide view's full width, the OnBackListener is told (slideBack). Shorter slides do
 * nothing.
 */
public class SlideControlLayout extends FrameLayout {

    private ISlideView slideView;
    private OnBackListener onBackListener;
    private final float edgeWidth;
    private boolean tracking;
    private float downX;
    private float currentWidth;

    public SlideControlLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public SlideControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeWidth = 18 * context.getResources().getDisplayMetrics().density;
        slideView = new DefaultSlideView(context);
        setWillNotDraw(false);
    }

    SlideControlLayout(Context context, ISlideView slideView) {
        this(context);
        this.slideView = slideView;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > edgeWidth) {
                    return false;
                }
                tracking = true;
                downX = event.getX();
                currentWidth = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    currentWidth = Math.max(0, Math.min(event.getX() - downX, slideView.getWidth()));
                    invalidate();
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    boolean back = currentWidth >= slideView.getWidth();
                    reset();
                    if (back && onBackListener != null) {
                        onBackListener.slideBack();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                boolean wasTracking = tracking;
                reset();
                return wasTracking;
            default:
                return tracking;
        }
    }

    private void reset() {
        tracking = false;
        currentWidth = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentWidth > 0) {
            slideView.onDraw(canvas, currentWidth);
        }
    }

    public interface OnBackListener {
        void slideBack();
    }
}
