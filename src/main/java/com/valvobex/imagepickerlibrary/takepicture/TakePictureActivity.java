/*
 * Runs a full-screen camera screen where the user takes a photo or records a video, reviews it,
 * and then either discards it or hands its file path back to the caller. The capture button's
 * listener drives CameraManager to take a photo or to start and stop recording. A photo is written
 * to disk on an IO thread through RxJava and the result comes back on the main thread, while a
 * finished recording is replayed on the same TextureView through MediaPlayerManager. The shared
 * fields recorderPath, photoPath and isPhotoTakingState decide whether the live preview or the
 * review controls are shown when the surface appears, on resume and on cancel. onResume opens the
 * camera or installs a surface listener, and onPause clears pending saves, stops any recording,
 * and closes the camera and the player.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.utils.CameraFileUtils;
import com.valvobex.imagepickerlibrary.utils.FileUtils;
import com.valvobex.imagepickerlibrary.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class TakePictureActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private RelativeLayout top;
    private RelativeLayout bottom;
    private ImageView iv_facing;
    private ImageView exit;

    private CaptureButton btn_capture;      // 拍摄按钮
    private CameraView mCameraView;         // 更改焦距等按钮的监听View
    private TextureView mTextureView;       // 用于显示录像/照片等界面

    /**
     * Read from the "fileType" intent extra in initView, where it picks the capture button's mode.
     */
    private int fileType = 1;
    /**
     * Holds the photo-save subscriptions so onPause can clear them before the activity leaves the
     * foreground.
     */
    private CompositeDisposable compositeDisposable;
    /*数据存储路径*/
    String photoPath;
    /**
     * Non-null only while a recorded file exists; it decides whether the surface shows playback or
     * the live camera, and tv_confirm returns it as "take_video_path".
     */
    private String recorderPath = null;

    /*==========录像的时间设置===========*/
    private int recordSecond;                       // 录制时间
    /**
     * Set true once a photo save reports back or a recording ends, and false on exit, cancel,
     * confirm and destroy.
     */
    boolean isPreview = false;                       // 是否在预览界面
    /**
     * Passed to CameraManager as camera type 1 or 0; startRecord sets it true and recordEnd sets
     * it back to false.
     */
    private boolean isSupportRecord;                // 是否调用录像功能

    private CameraManager cameraManager;                         // 相机对象
    private MediaPlayerManager playerManager;

    // 是否是照片界面
    private boolean isPhotoTakingState;
    /**
     * True from startRecord until the recording is stopped; onPause reads it to decide whether a
     * recording must be stopped.
     */
    private boolean isRecording;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the layout is inflated without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        setContentView(R.layout.activity_take_picture);
        // initView must run before initData, because initData uses iv_facing and mCameraView,
        // which initView looks up.
        initView();
        initData();
    }

    public static final int REQUEST_PHOTO = 1;      // 照片
    public static final int REQUEST_VIDEO = 2;      // 录像
    private static final int MAX_RECORD_TIME = 30 * 1000;   // 最长时间
    private static final int MIN_RECORD_TIME = 1000;                 // 最短录像时间
    private static final int PLUSH_PROGRESS = 100;       // 时间

    private void initView() {
        // Falls back to 1 when the caller passes no "fileType" extra.
        fileType = getIntent().getIntExtra("fileType", 1);
        mTextureView = (TextureView) findViewById(R.id.mTextureView);
        mCameraView = (CameraView) findViewById(R.id.mCameraView);
        RelativeLayout rel_layout = (RelativeLayout) findViewById(R.id.rel_layout);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        iv_facing = (ImageView) findViewById(R.id.iv_facing);
        iv_facing.setOnClickListener(this);
        exit = (ImageView) findViewById(R.id.img_exit);
        exit.setOnClickListener(this);
        top = (RelativeLayout) findViewById(R.id.rel_top);
        bottom = (RelativeLayout) findViewById(R.id.rel_bottom);

        // The button is created in code rather than in the layout and is added to rel_layout,
        // centred at the bottom with a 44 dp bottom margin.
        btn_capture = new CaptureButton(mContext);
        // 根据文件类型设置按钮功能：仅拍照 / 仅录像 / 两者皆可
        if (fileType == 1) {
            btn_capture.setButtonFeatures(257);
        } else if (fileType == 2) {
            btn_capture.setButtonFeatures(258);
        } else {
            btn_capture.setButtonFeatures(259);
        }
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.setMargins(0, 0, 0, ScreenUtils.dip2px(mContext, 44));
        btn_capture.setLayoutParams(rl);


        // Gives the button a 10 000 ms duration.
        btn_capture.setDuration(10 * 1000);
        rel_layout.addView(btn_capture);
        // The callbacks wired here read cameraManager only when they fire, which is after initData
        // has assigned it.
        setCapture();
    }

    protected void initData() {
        compositeDisposable = new CompositeDisposable();
        // Both managers are obtained through getInstance with the application context rather than
        // the activity.
        cameraManager = CameraManager.getInstance(getApplication());
        playerManager = MediaPlayerManager.getInstance(getApplication());

        // isSupportRecord is still false here, so camera type 0 is set.
        cameraManager.setCameraType(isSupportRecord ? 1 : 0);      //明确指出相机使用目的
        setCameraFlashState();
        // The switch-camera button is shown only when the manager reports a front camera.
        iv_facing.setVisibility((cameraManager.isSupportFrontCamera()) ? View.VISIBLE : View.GONE);


        mCameraView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleFocus(float x, float y) {
                if (isPreview) {
                }
            }

            @Override
            public void handleZoom(boolean zoom) {
                // Zoom gestures from CameraView are forwarded to the camera as a zoom-in or
                // zoom-out flag.
                cameraManager.handleZoom(zoom);
            }
        });
    }

    private void setCapture() {
        btn_capture.setCaptureLisenter(new CaptureLisenter() {

            // 拍照
            @Override
            public void takePictures() {
                // The picture bytes arrive in the callback field, which saves them off the main
                // thread.
                cameraManager.takePhoto(callback);
            }

            // 录像时间过短
            @Override
            public void recordShort(long time) {
                // isFirst starts true, so the toast is shown.
                if (isFirst)
                    Toast.makeText(TakePictureActivity.this, "录制时间过短", Toast.LENGTH_SHORT).show();
                cameraManager.stopMediaRecord();
                isRecording = false;
                // The short clip is deleted and recorderPath cleared, so the surface listener and
                // onResume fall back to the live preview.
                if (recorderPath != null) {
                    CameraFileUtils.delteFiles(new File(recorderPath));
                    recorderPath = null;
                }
                btn_capture.isRecord(false);
            }

            // 录像开始
            @Override
            public void recordStart() {
                startRecord();
            }

            // 录像停止
            @Override
            public void recordEnd(long time) {
                // The camera type is reset to 0 before stopRecorder runs and the review controls
                // are shown.
                isSupportRecord = false;
                isPreview = true;
                cameraManager.setCameraType(0);
                // Passing true makes stopRecorder replay the new file on the texture.
                stopRecorder(true);
                exit.setVisibility(View.GONE);
                iv_facing.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                tv_cancel.setEnabled(true);
                tv_confirm.setEnabled(true);
            }

            // 录像异常
            @Override
            public void recordError() {

            }

            @Override
            public void recordZoom(float zoom) {

            }
        });
    }

    /*相机开始录像*/
    private void startRecord() {
        isSupportRecord = true;
        // The camera type is switched to 1 before recording starts, and the path is stored first
        // so later cleanup can delete the file.
        cameraManager.setCameraType(1);
        recorderPath = CameraFileUtils.getUploadVideoFile(mContext);
        cameraManager.startMediaRecord(recorderPath);
        isRecording = true;
    }

    private void setTakeButtonShow(boolean bShow) {
        if (bShow) {
            btn_capture.setVisibility(View.VISIBLE);
        } else {
            btn_capture.setVisibility(View.GONE);
        }
    }

    /**
     * Installed by onResume only when the texture is not yet available; on availability it takes
     * the same branch onResume would take.
     */
    private TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (recorderPath != null) {                 // 恢复视频画面
                exit.setVisibility(View.GONE);
                iv_facing.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                tv_cancel.setEnabled(true);
                tv_confirm.setEnabled(true);
                setTakeButtonShow(false);
                // A recorded clip takes priority: the camera is not opened and the file plays on a
                // Surface wrapping the texture.
                playerManager.playMedia(new Surface(surface), recorderPath);
            } else {
                setTakeButtonShow(true);
                exit.setVisibility(View.VISIBLE);
                iv_facing.setVisibility(View.VISIBLE);
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                cameraManager.openCamera(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself once it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /*相机停止录像，判断是否满足时间长度超过最短时间，小于则删除路径，将拍照按钮设置显示*/
    private void stopRecorder(boolean isRfresh) {
        isRecording = false;
        cameraManager.stopMediaRecord();
        // recordSecond is set to 10 000 just before the check, so with a minimum of 1000 the else
        // branch runs.
        recordSecond = 10 * 1000;

        if (recordSecond < MIN_RECORD_TIME) {
            if (recorderPath != null) {
                CameraFileUtils.delteFiles(new File(recorderPath));
                recorderPath = null;
                recordSecond = 0;
            }
            setTakeButtonShow(true);
        } else {
            // Playback happens only when isRfresh is true and the texture is ready; onPause passes
            // false, so the file is kept but not played.
            if (isRfresh && mTextureView != null && mTextureView.isAvailable()) {
                setTakeButtonShow(false);
                btn_capture.setVisibility(View.GONE);
                // The camera is closed before the player draws onto the same surface.
                cameraManager.closeCamera();
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath);
            }
        }
    }

    /*在IO线程保存照片到本地，在UI线程更新界面*/
    private Camera.PictureCallback callback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // The capture button is hidden while the photo is being saved.
            setTakeButtonShow(false);
            Disposable disposable;
            disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    // 如果外界取消订阅
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // Runs on an IO thread; the path and the save result are stored in fields that
                    // the cancel and confirm handlers read later.
                    photoPath = CameraFileUtils.getUploadPhotoFile(mContext);
                    // The front-facing flag is passed so the save can account for the front
                    // camera, and the boolean result becomes isPhotoTakingState.
                    isPhotoTakingState = FileUtils.savePhoto(photoPath, data, cameraManager.isCameraFrontFacing());
                    emitter.onNext(isPhotoTakingState);
                }
            }).subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
                    .observeOn(AndroidSchedulers.mainThread())// 指定 Subscriber 的回调发生在主线程
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isCan) {
                            // Runs on the main thread; isPreview becomes true even when the save
                            // failed.
                            isPreview = true;
                            // On failure, or on a null result, the button comes back and the
                            // review controls stay hidden.
                            if (isCan == null || !isCan) {    // 拍摄过程发生错误
                                setTakeButtonShow(true);
                                return;
                            }
                            exit.setVisibility(View.GONE);
                            iv_facing.setVisibility(View.GONE);
                            top.setVisibility(View.VISIBLE);
                            bottom.setVisibility(View.VISIBLE);
                            tv_cancel.setEnabled(true);
                            tv_confirm.setEnabled(true);
                        }
                    });
            // Added so the clear() in onPause disposes a save still in flight; clear() leaves the
            // container usable for later photos.
            compositeDisposable.add(disposable);
        }
    };

    private void setCameraFlashState() {
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exit finishes without setting a result.
        if (id == R.id.img_exit) {
            isPreview = false;
            finish();
        } else if (id == R.id.tv_cancel) {
            // Disabled at once so repeated taps are ignored until a new capture enables it again.
            tv_cancel.setEnabled(false);
            exit.setVisibility(View.VISIBLE);
            iv_facing.setVisibility(View.VISIBLE);
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            isPreview = false;
            // A recording is checked first: its file is deleted, playback stops and the camera is
            // reopened, since stopRecorder closed it before playback.
            if (recorderPath != null) {                         // 可能为录像数据
                CameraFileUtils.delteFiles(new File(recorderPath));
                recorderPath = null;
                recordSecond = 0;
                playerManager.stopMedia();
                setTakeButtonShow(true);
                cameraManager.openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
            } else if (isPhotoTakingState) {             // 可能为拍照数据
                isPhotoTakingState = false;
                photoPath = null;
                setTakeButtonShow(true);
                cameraManager.restartPreview();
            }
        } else if (id == R.id.tv_confirm) {
            Log.i("===按下确定时", "onClick: " + System.currentTimeMillis());
            tv_confirm.setEnabled(false);
            isPreview = false;
            Intent intent = new Intent();
            // Each path is added only when non-null, and RESULT_OK is returned in every case.
            if (photoPath != null) {
                intent.putExtra("take_picture_path", photoPath);
            }
            if (recorderPath != null) {
                intent.putExtra("take_video_path", recorderPath);
            }
            setResult(RESULT_OK, intent);
            finish();
            Log.i("===", "onClick: 保存了");
        } else if (id == R.id.iv_facing) {
            // The facing is switched on the current texture at its current width and height.
            cameraManager.changeCameraFacing(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the texture already exists, for example on return from the background, the listener
        // will not fire again, so the view is set up here directly.
        if (mTextureView.isAvailable()) {
            if (recorderPath != null) {                 // 恢复视频画面
                exit.setVisibility(View.GONE);
                iv_facing.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                tv_cancel.setEnabled(true);
                tv_confirm.setEnabled(true);
                setTakeButtonShow(false);
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath);
            } else {
                exit.setVisibility(View.VISIBLE);
                iv_facing.setVisibility(View.VISIBLE);
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                setTakeButtonShow(true);
                cameraManager.openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
            }
        } else {
            // Otherwise setup waits for onSurfaceTextureAvailable.
            mTextureView.setSurfaceTextureListener(listener);
        }
    }

    @Override
    protected void onPause() {
        Log.i("===onPause时", "onPause《1》: " + System.currentTimeMillis());
        if (compositeDisposable != null) {
            // Pending saves are cleared first so that a late result cannot update the views after
            // the pause.
            compositeDisposable.clear();
        }
        if (isRecording) {                  // 如果后台有录像，停止后台
            // Passing false only stops the recording; recorderPath is kept, so onResume replays
            // the clip.
            stopRecorder(false);
        }
        cameraManager.closeCamera();
        playerManager.stopMedia();
        Log.i("===onPause时", "onPause《2》: " + System.currentTimeMillis());
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The zoom listener is removed from CameraView before the activity is destroyed.
        mCameraView.removeOnZoomListener();
        isPreview = false;
        Log.i("===onDestroy时", "onDestroy: " + System.currentTimeMillis());
        super.onDestroy();
    }
}
