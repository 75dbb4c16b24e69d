/*
 * Plain stand-in for the Tencent video player (com.tencent.liteav.demo.play): not rebuilt. A black
 * view that decodes nothing and keeps the player's state, so that the video page runs: play,
 * pause, resume and reset move between the states below and tell the OnPlayStatusListener.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Play states: 0 not started (or reset), 1 playing, 2 paused, 3 ended (a stand-in never reaches
 * the end by itself). Play modes: 1 in the page (the start), 2 full screen, 3 floating window.
 */
public class SuperPlayerView extends FrameLayout {

    private static final int PLAYSTATE_IDLE = 0;
    private static final int PLAYSTATE_PLAYING = 1;
    private static final int PLAYSTATE_PAUSE = 2;
    private static final int PLAYSTATE_END = 3;

    private static final int PLAYMODE_WINDOW = 1;

    private int playState = PLAYSTATE_IDLE;
    private int playMode = PLAYMODE_WINDOW;
    private SuperPlayerModel model;
    private OnPlayStatusListener playStatusListener;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayStatusListener(OnPlayStatusListener listener) {
        playStatusListener = listener;
    }

    /**
     * Starts the model's video from its beginning: playStart, then playPlaying.
     */
    public void playWithMode(SuperPlayerModel model) {
        this.model = model;
        playState = PLAYSTATE_PLAYING;
        if (playStatusListener != null) {
            playStatusListener.playStart();
            playStatusListener.playPlaying();
        }
    }

    /**
     * Pauses a playing video (playPause).
     */
    public void onPause() {
        if (playState == PLAYSTATE_PLAYING) {
            playState = PLAYSTATE_PAUSE;
            if (playStatusListener != null) {
                playStatusListener.playPause();
            }
        }
    }

    /**
     * Goes on with a paused video (playPlaying).
     */
    public void onResume() {
        if (playState == PLAYSTATE_PAUSE) {
            playState = PLAYSTATE_PLAYING;
            if (playStatusListener != null) {
                playStatusListener.playPlaying();
            }
        }
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int playMode) {
        // This stub only records the number; the real player also switches its view to full screen
        // or the floating window.
        this.playMode = playMode;
    }

    /**
     * Stops playing and lets the video go.
     */
    public void release() {
        // Only the model is dropped here: the play state stays and no listener is told, whereas
        // the real player stops playback.
        model = null;
    }

    /**
     * Back to not started.
     */
    public void resetPlayer() {
        playState = PLAYSTATE_IDLE;
        model = null;
    }

    public interface OnPlayStatusListener {
        void playStart();

        void playPause();

        void playEnd();

        void playPlaying();
    }
}
