package com.valvobex.imagepickerlibrary.takepicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over the camera picture that turns touches into camera gestures: a tap asks
 * to focus at that point, spreading or pinching two fingers asks to zoom in or out.
 */
public class CameraView extends View {
    private OnViewTouchListener onViewTouchListener;
    /**
     * -1 means no second finger this gesture. It stays at 0 or above until ACTION_UP, so the end
     * of a pinch doesn't also focus.
     */
    private float lastSpan = -1;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouchListener(OnViewTouchListener onViewTouchListener) {
        this.onViewTouchListener = onViewTouchListener;
    }

    public void removeOnZoomListener() {
        this.onViewTouchListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onViewTouchListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // It counts as a tap only when no second finger touched during the gesture.
                if (lastSpan < 0) {
                    onViewTouchListener.handleFocus(event.getX(), event.getY());
                }
                lastSpan = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span is measured from the moment the second finger lands.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && lastSpan >= 0) {
                    float span = span(event);
                    // one zoom step per 40 px of finger travel
                    if (Math.abs(span - lastSpan) > 40) {
                        onViewTouchListener.handleZoom(span > lastSpan);
                        lastSpan = span;
                    }
                }
                break;
        }
        // Always consuming keeps the MOVE and UP events coming for the rest of the gesture.
        return true;
    }

    private static float span(MotionEvent event) {
        // Only the first two pointers count.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public interface OnViewTouchListener {
        void handleFocus(float x, float y);

        /**
         * @param zoom true to zoom in, false to zoom out
         */
        void handleZoom(boolean zoom);
    }
}
