/*
 * Reads the path, wires up back and confirm, and starts the VideoView on that path. Looping is
 * switched on once the player is prepared, and playback is stopped in onDestroy.
 */
package com.valvobex.imagepickerlibrary;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays a video ("video_path") in a loop; "confirm" returns the same path as "video_path". With
 * "isGoneBottom" the confirm bar is hidden and the screen only plays.
 */
public class VideoPreviewActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        final String path = getIntent().getStringExtra("video_path");

        // The bar is shown unless isGoneBottom is true.
        findViewById(R.id.rel_video_bottom).setVisibility(getIntent().getBooleanExtra("isGoneBottom", false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_video_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm returns the path exactly as received, whether or not it played.
                setResult(RESULT_OK, new Intent().putExtra("video_path", path));
                finish();
            }
        });

        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The MediaPlayer is only handed over here, once prepared, so looping is set on it
                // at this point.
                mp.setLooping(true);
            }
        });
        videoView.setVideoPath(path);
        // VideoView holds this start until preparation finishes, so it can come straight after
        // setVideoPath.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Releases the media player as the screen goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
