/*
 * Shows one video page: a cover image over a player view, with a separate play icon. newInstance
 * packs the video path and cover URL into the arguments, onCreate reads them back, initView finds
 * the views and loads the cover, and bindView builds the player model and wires taps and
 * play-status callbacks that show or hide the cover and the play icon. bindView relies on initView
 * having assigned the player view and the cover. Changes to the user-visible hint and the
 * lifecycle callbacks pause, resume and release the player.
 */
package com.torrero.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.base.BaseFragmentForVP;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class VideoFragment extends BaseFragmentForVP {
    /**
     * Key for the video path argument; the cover URL uses the literal key "firstImg", so
     * newInstance and onCreate must be changed together.
     */
    private static final String ARG_PARAM1 = "video_path";
    private String video_path;
    private String firstImg;

    public static VideoFragment newInstance(String video_path, String firstImg) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, video_path);
        args.putString("firstImg", firstImg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and that null reaches loadUrl in initView and
        // the player model in bindView.
        if (getArguments() != null) {
            video_path = getArguments().getString(ARG_PARAM1);
            firstImg = getArguments().getString("firstImg");
        }
    }

    private ImageView imgPlay;
    private SuperPlayerView mSuperPlayerView;
    FaceBookImageView imgFirst;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        imgFirst = (FaceBookImageView) findViewWithId(R.id.imgFirst);
        // The cover stays visible until playStart hides it, and playEnd shows it again.
        imgFirst.loadUrl(firstImg);
        mSuperPlayerView = (SuperPlayerView) findViewWithId(R.id.superVodPlayerView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSuperPlayerView.setLayoutParams(layoutParams);
        imgPlay = (ImageView) findViewWithId(R.id.imgPlay);
        // Taps on the play icon reach widgetClick through the base class's click handling.
        imgPlay.setOnClickListener(this);
    }

    /**
     * Built once in bindView and reused for every start and restart, so widgetClick depends on
     * bindView having run.
     */
    SuperPlayerModel playerModel;

    @Override
    protected void bindView() {
        playerModel = new SuperPlayerModel();
        playerModel.videoURL = video_path;
        mSuperPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // States 0 and 3 start playback from the model, 1 pauses, 2 resumes, and any other
                // value does nothing; widgetClick repeats this mapping, so keep both in step.
                int currentPlayState = mSuperPlayerView.getPlayState();
                if (currentPlayState == 0) {
                    mSuperPlayerView.playWithMode(playerModel);
                } else if (currentPlayState == 1) {
                    mSuperPlayerView.onPause();
                } else if (currentPlayState == 2) {
                    mSuperPlayerView.onResume();
                } else if (currentPlayState == 3) {
                    mSuperPlayerView.playWithMode(playerModel);
                }
            }
        });
        mSuperPlayerView.setPlayStatusListener(new SuperPlayerView.OnPlayStatusListener() {
            @Override

            public void playStart() {

                // The cover is hidden 200 ms after playback starts; new Handler() posts to the
                // looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgFirst.setVisibility(View.GONE);
                    }
                }, 200);


            }

            @Override
            public void playPause() {
                imgPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void playEnd() {
                // On end both the cover and the play icon return, so the page looks as it did
                // before the first start.
                imgFirst.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void playPlaying() {
                imgPlay.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void notifyData() {

    }

    @Override
    protected void widgetClick(View vId) {
        if (vId.getId() == R.id.imgPlay) {
            int currentPlayState = mSuperPlayerView.getPlayState();
            if (currentPlayState == 0) {
                mSuperPlayerView.playWithMode(playerModel);
            } else if (currentPlayState == 1) {
                mSuperPlayerView.onPause();
            } else if (currentPlayState == 2) {
                mSuperPlayerView.onResume();
            } else if (currentPlayState == 3) {
                mSuperPlayerView.playWithMode(playerModel);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initView assigns the player, hence the null check; this calls
        // the fragment's own onResume and onPause, which also run the super lifecycle methods.
        if (mSuperPlayerView != null) {
            if (isVisibleToUser) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only from state 2; after resuming, play mode 3 is switched to mode 1.
        if (mSuperPlayerView.getPlayState() == 2) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In play mode 3 the pause is skipped, so playback keeps running.
        if (mSuperPlayerView.getPlayMode() != 3)
            mSuperPlayerView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is always released, but the reset is skipped in play mode 3.
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3)
            mSuperPlayerView.resetPlayer();
    }
}
