package com.gx.cardcamera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The live picture of the back camera (android.hardware.Camera) for CardCameraActivity, which is
 * held in landscape: the camera opens when the surface is created and is released when it goes.
 * This is the device itself. Under Robolectric no surface is created by itself (a test can call
 * surfaceCreated through the view's holder), so no camera opens and takePhoto, focus and
 * startPreview do nothing; once opened, Robolectric's camera shadow answers takePhoto with an
 * empty picture.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the default back camera; surfaceDestroyed releases it, so each created surface
        // pairs with exactly one open camera.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when the device lists it; otherwise the device's default focus
        // mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // the largest picture of the preview's 16:9 shape, so the crop frame maps onto it
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            // Integer test of the 16:9 shape, e.g. 1920 x 1080 passes as 1920 * 9 == 1080 * 16 ==
            // 17280, while 1600 x 1200 fails; among matches the widest wins.
            if (size.width * 9 == size.height * 16 && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        // With no 16:9 size the camera keeps its default picture size.
        if (best != null) {
            parameters.setPictureSize(best.width, best.height);
        }
        // The parameters must be applied before the preview starts.
        camera.setParameters(parameters);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        focus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Null when no surface was created or the camera was already released; clearing it makes
        // focus, startPreview and takePhoto do nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void focus() {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }

    /**
     * Resumes the preview, e.g. after takePicture, which stops it.
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void takePhoto(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }
}
