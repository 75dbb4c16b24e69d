/*
 * Keeps at most one looping MediaPlayer: playMedia releases any previous player, prepares the new
 * one asynchronously and starts it once it is prepared, and stopMedia releases it.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays a recorded clip in a loop on the camera screen's surface so the user can review it.
 */
public class MediaPlayerManager {
    private static MediaPlayerManager instance;
    private MediaPlayer mediaPlayer;

    private MediaPlayerManager() {
    }

    public static synchronized MediaPlayerManager getInstance(Application application) {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void playMedia(Surface surface, String path) {
        // Frees the earlier player before a new one takes the surface.
        stopMedia();
        mediaPlayer = new MediaPlayer();
        try {
            // The data source and surface are set before preparing.
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returns at once; playback begins only in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A data source that cannot be set leaves no half-built player behind.
            stopMedia();
        }
    }

    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
