/*
 * Draws a fixed-size shutter and turns touch gestures into CaptureLisenter calls. ACTION_DOWN
 * schedules longPressRunnable; if the finger lifts first, the press counts as a tap, otherwise
 * startRecord sets recording, starts the ring animator and reports recordStart. endRecord, reached
 * by release, cancel or a full ring, resets the drawing and reports the elapsed time as short or
 * normal. The recording flag, progress and recordAnimator are shared by the touch handler, the
 * animator callbacks and onDraw.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valvobex.imagepickerlibrary.utils.ScreenUtils;

/**
 * The round shutter of TakePictureActivity. Depending on setButtonFeatures a tap takes a picture
 * and/or a long press records a video: a ring fills while recording, and releasing it (or the
 * ring becoming full after setDuration milliseconds) ends the recording.
 */
public class CaptureButton extends View {
    /**
     * These values are only compared against buttonState.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;
    /**
     * Shorter recordings are reported as recordShort.
     */
    private static final int MIN_RECORD_TIME = 1500;
    /**
     * Milliseconds a press must be held before it becomes a recording.
     */
    private static final int LONG_PRESS_TIME = 500;

    private int buttonState = BUTTON_STATE_BOTH;
    private int duration = 10 * 1000;
    private CaptureLisenter captureLisenter;

    private boolean recording;
    private long recordStartTime;
    private float downY;
    /**
     * Share of the ring that is drawn, from 0 when idle to 1 when duration is used up.
     */
    private float progress;
    private ValueAnimator recordAnimator;

    /**
     * 80 dp in pixels; onMeasure uses it for both sides, whatever the parent offers.
     */
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startRecord();
        }
    };

    public CaptureButton(Context context) {
        super(context);
        size = ScreenUtils.dip2px(context, 80);
    }

    public void setButtonFeatures(int state) {
        this.buttonState = state;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCaptureLisenter(CaptureLisenter captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    /**
     * Back to the idle button (false), e.g. after a recording that was too short.
     */
    public void isRecord(boolean record) {
        // Unlike endRecord, this resets silently and makes no listener call.
        if (!record) {
            recording = false;
            if (recordAnimator != null) {
                recordAnimator.cancel();
            }
            progress = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        // For a 240 px button: center 120, stroke 15, and a white disc of radius 90 when idle or
        // 60 while recording.
        float stroke = size / 16f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(center, center, center, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(center, center, recording ? center * 0.5f : center * 0.75f, paint);
        if (recording) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF2F80ED);
            // The ring is inset by half the stroke so it stays inside the view; the arc starts at
            // -90, the top, and a progress of 0.25 sweeps 90 degrees.
            ring.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
            canvas.drawArc(ring, -90, 360 * progress, false, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (buttonState != BUTTON_STATE_ONLY_CAPTURE) {
                    postDelayed(longPressRunnable, LONG_PRESS_TIME);
                }
                // Returning true claims the gesture so that MOVE and UP events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only an upward slide counts: a press that went down at y 300 and is now at 220
                // reports 80.
                if (recording && captureLisenter != null && downY > event.getY()) {
                    captureLisenter.recordZoom(downY - event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Cancels the pending long press, so a release within 500 ms never starts a
                // recording; in ONLY_RECORDER mode such a short press does nothing.
                removeCallbacks(longPressRunnable);
                if (recording) {
                    endRecord();
                } else if (buttonState != BUTTON_STATE_ONLY_RECORDER && captureLisenter != null) {
                    captureLisenter.takePictures();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends a running recording but never takes a picture.
                removeCallbacks(longPressRunnable);
                if (recording) {
                    endRecord();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        recording = true;
        recordStartTime = System.currentTimeMillis();
        if (captureLisenter != null) {
            captureLisenter.recordStart();
        }
        recordAnimator = ValueAnimator.ofFloat(0f, 1f);
        recordAnimator.setDuration(duration);
        recordAnimator.setInterpolator(new LinearInterpolator());
        recordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        recordAnimator.addListener(new AnimatorListenerAdapter() {
            // cancel() also triggers onAnimationEnd, so this flag keeps endRecord from running
            // twice when endRecord itself cancels the animator.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // the ring is full: the longest recording is reached
                if (!cancelled && recording) {
                    endRecord();
                }
            }
        });
        recordAnimator.start();
        invalidate();
    }

    private void endRecord() {
        long time = System.currentTimeMillis() - recordStartTime;
        // Cleared before the cancel so that the end listener also sees recording as false.
        recording = false;
        if (recordAnimator != null) {
            recordAnimator.cancel();
        }
        progress = 0;
        invalidate();
        if (captureLisenter != null) {
            // A release after 1200 ms gives recordShort(1200); a full ring gives recordEnd with a
            // time near duration.
            if (time < MIN_RECORD_TIME) {
                captureLisenter.recordShort(time);
            } else {
                captureLisenter.recordEnd(time);
            }
        }
    }
}
