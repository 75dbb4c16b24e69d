package com.qbafb.ibrarybasic.count;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.regex.Pattern;

/**
 * A countdown in whole seconds on the main thread, for a verification-code button or the launch
 * ad. startTimer(n) reports n, n-1, ... 1 to setDisable, one a second, and then calls setAble.
 * stopTimer ends the count early; setAble follows on the next turn of the main loop, so a
 * quitAndClean right after stopTimer ends it without any call. quitAndClean belongs in onDestroy.
 */
public class YTCaptchaController {

    private static final int MSG_TICK = 1;
    private static final int MSG_STOP = 2;
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private final TimerAim aim;
    private IStationFactory factory;
    private int remaining;
    private boolean running;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    if (remaining > 0) {
                        if (factory != null) {
                            factory.setDisable(String.valueOf(remaining));
                        }
                        remaining--;
                        sendEmptyMessageDelayed(MSG_TICK, 1000);
                    } else {
                        finish();
                    }
                    break;
                case MSG_STOP:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    public YTCaptchaController(TimerAim aim) {
        this.aim = aim;
    }

    public void setFactory(IStationFactory factory) {
        this.factory = factory;
    }

    /**
     * Starts counting down from seconds, the first tick at once. A count already running starts
     * over.
     */
    public void startTimer(int seconds) {
        handler.removeCallbacksAndMessages(null);
        remaining = seconds;
        running = true;
        handler.sendEmptyMessage(MSG_TICK);
    }

    /**
     * Ends a running count; setAble is called on the next turn of the main loop.
     */
    public void stopTimer() {
        if (!running) {
            return;
        }
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Whether a code may be requested for mobile: no count is running and mobile is an
     * 11-digit number starting with 1.
     */
    public boolean isHit(String mobile) {
        return !running && mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Drops every pending tick and the factory; nothing is reported after this.
     */
    public void quitAndClean() {
        handler.removeCallbacksAndMessages(null);
        running = false;
        factory = null;
    }

    private void finish() {
        running = false;
        if (factory != null) {
            factory.setAble(aim.getAbleText());
        }
    }
}
