/*
 * Runs a landscape capture screen for a card front, a card back or another subject. A caller
 * starts it for a result with a type. The user taps the preview to focus, then shoots; the JPEG is
 * saved, cropped to the on-screen frame and saved again on a worker thread. Confirm returns the
 * cropped file path to the caller, while cancel restarts the preview for another shot. The type
 * picks both file names, so each type overwrites its own earlier files.
 */
package com.gx.cardcamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CardCameraActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Callers compare the requestCode in onActivityResult against this value.
     */
    public static final int REQUEST_CODE = 19;

    public static final int TYPE_CARD_FRONT = 1;
    public static final int TYPE_CARD_BACK = 2;

    private View optionView;
    private View cancelOrConfirmView;
    private CameraPreview cameraPreview;

    private View containerView;
    private ImageView cropView;

    //type of camera -> TYPE_CARD_BACK, TYPE_CARD_FRONT, default others
    private int type;

    /**
     * The type travels in the "type" extra that onCreate reads back.
     */
    public static void Start(Activity activity, int type) {
        Intent intent = new Intent(activity, CardCameraActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Gives an empty string only when data is null; if the extra is absent, getStringExtra returns
     * null instead.
     */
    public static String getResult(Intent data) {
        String path = "";
        if (data != null) {
            path = data.getStringExtra("result_img_path");
        }
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);

        // A missing or unrecognized type becomes 0, which the file-name switches map to the
        // generic picture names.
        type = getIntent().getIntExtra("type", 0);

        initCameraPreview();

        optionView = findViewById(R.id.camera_option);
        cancelOrConfirmView = findViewById(R.id._result);

        findViewById(R.id._close).setOnClickListener(this);
        findViewById(R.id.camera_take).setOnClickListener(this);
        findViewById(R.id._result_confirm).setOnClickListener(this);
        findViewById(R.id._result_cancel).setOnClickListener(this);

    }

    private void initCameraPreview() {
        cameraPreview = findViewById(R.id._preview);
        // The preview gets a 16:9 box whose height is the screen's shorter side. For example, on a
        // 1080x1920 display s is 1080, so the box is 1920x1080, centred in its parent.
        int s = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        float height = s;
        float width = s / 9f * 16f;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cameraPreview.setLayoutParams(layoutParams);
        cameraPreview.setOnClickListener(this);

        containerView = findViewById(R.id.camera_crop_container);
        cropView = findViewById(R.id.crop_view);
        // The frame is 75% of the preview height, with width at a 75:47 ratio. With height 1080
        // this gives (int)(1080*0.75)=810 and (int)(810*75/47)=1292.
        float containerHeight = (int) ((double) height * 0.75);
        float containerWidth = (int) (containerHeight * 75f / 47f);
        //计算控件大小
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams((int) containerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams cropParams = new LinearLayout.LayoutParams((int) containerWidth, (int) containerHeight);
        containerView.setLayoutParams(containerParams);
        cropView.setLayoutParams(cropParams);
        cropView.setImageResource(R.mipmap.kuangkuang);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id._preview) {
            cameraPreview.focus();
        } else if (id == R.id._close) {
            finish();
        } else if (id == R.id.camera_take) {
            takePhoto();
        } else if (id == R.id._result_confirm) {
            goBack();
        } else if (id == R.id._result_cancel) {
            // Restores the capture controls and restarts the preview that onPictureTaken stopped.
            optionView.setVisibility(View.VISIBLE);
            cameraPreview.setEnabled(true);
            cancelOrConfirmView.setVisibility(View.GONE);
            cameraPreview.startPreview();
        }
    }

    private void takePhoto() {
        // Hides the controls and disables the preview so taps cannot refocus while a picture is
        // being processed.
        optionView.setVisibility(View.GONE);
        cameraPreview.setEnabled(false);
        cameraPreview.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] date, Camera camera) {
                // Stopping the preview freezes the frame on screen while the picture is saved and
                // cropped.
                camera.stopPreview();
                // Writing, decoding and compressing run off the UI thread; every view change is
                // posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File f = getOriginalFile();
                            FileOutputStream fos = new FileOutputStream(f);
                            fos.write(date);
                            fos.close();
                            // The full-resolution decode supplies the pixel width and height that
                            // the crop fractions are scaled by.
                            Bitmap originBitmap = BitmapFactory.decodeFile(f.getPath()); //生成未裁剪的图片,原图

                            int w = originBitmap.getWidth();
                            int h = originBitmap.getHeight();

                            float cameraLeft = cameraPreview.getLeft();
                            float cameraWidth = cameraPreview.getWidth();
                            float cameraHeight = cameraPreview.getHeight();

                            //获取裁剪区域的坐标
                            float cl = containerView.getLeft();
                            float top = cropView.getTop();
                            float cr = containerView.getRight();
                            float bottom = cropView.getBottom();

                            // Left and right are shifted into preview-relative x by subtracting
                            // the preview's left. The crop view's top and bottom are used as they
                            // are.
                            float left = cl - cameraLeft;
                            float right = cr - cameraLeft;

                            // 计算比例
                            left = left / cameraWidth;
                            right = right / cameraWidth;
                            top = top / cameraHeight;
                            bottom = bottom / cameraHeight;
                            int x = (int) (left * w);
                            int y = (int) (top * h);
                            int cropWidth = (int) ((right - left) * originBitmap.getWidth());
                            int cropHeight = (int) ((bottom - top) * originBitmap.getHeight());

                            Bitmap temp = Bitmap.createBitmap(originBitmap, x, y, cropWidth, cropHeight);

                            f = getCropFile();
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                            // Quality 100 is the highest JPEG setting.
                            temp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                            bos.flush();
                            bos.close();
                            // On success the confirm/cancel bar appears, and the return skips the
                            // control-restoring block below.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelOrConfirmView.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reached only after a file or I/O exception; brings back the capture
                        // controls and re-enables the preview.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                optionView.setVisibility(View.VISIBLE);
                                cameraPreview.setEnabled(true);
                            }
                        });

                    }
                }).start();

            }
        });
    }

    /**
     * Uncropped capture goes to the external cache directory under one fixed name per type.
     */
    private File getOriginalFile() {
        switch (type) {
            case TYPE_CARD_FRONT:
                return new File(getExternalCacheDir(), "cardFront.jpg");
            case TYPE_CARD_BACK:
                return new File(getExternalCacheDir(), "cardBack.jpg");
            default:
                return new File(getExternalCacheDir(), "picture.jpg");
        }
    }

    /**
     * Cropped output uses its own per-type name, so it never overwrites the original.
     */
    private File getCropFile() {
        switch (type) {
            case TYPE_CARD_FRONT:
                return new File(getExternalCacheDir(), "cardFrontCrop.jpg");
            case TYPE_CARD_BACK:
                return new File(getExternalCacheDir(), "cardBackCrop.jpg");
            default:
                return new File(getExternalCacheDir(), "pictureCrop.jpg");
        }
    }

    private void goBack() {
        Intent intent = new Intent();
        // The path is recomputed from type, so it names the same file that takePhoto wrote.
        intent.putExtra("result_img_path", getCropFile().getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

}
