package com.valvobex.imagepickerlibrary.takepicture;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.List;

/**
 * The camera of TakePictureActivity (android.hardware.Camera): preview on a SurfaceTexture,
 * pictures, zoom, switching between back and front, and video recording with MediaRecorder.
 * This is the device itself; under Robolectric it runs against Robolectric's camera shadow, which
 * opens but shows and records nothing (and the TextureView never becomes available there, so the
 * preview is not opened at all).
 */
public class CameraManager {
    private static CameraManager instance;

    /**
     * 0: pictures, 1: video; picks the focus mode.
     */
    private int cameraType;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;
    private MediaRecorder mediaRecorder;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Application application) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public boolean isSupportFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    public boolean isCameraFrontFacing() {
        return facingOf(cameraId) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Opens the current camera, upright for a portrait screen, and starts its preview on surface.
     */
    public void openCamera(SurfaceTexture surface, int width, int height) {
        // Reopening releases the held camera first, since Camera.open fails while this process
        // still holds it.
        if (camera != null) {
            closeCamera();
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // the sensor is landscape: the preview's long side matches the screen's height
        Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes(), height, width);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = closestSize(parameters.getSupportedPictureSizes(), height, width);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // Type 1 wants continuous video focus. The mode is set only if listed, otherwise the
        // camera keeps its default.
        String focusMode = cameraType == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);
        // Turns the landscape sensor picture upright on a portrait screen.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    public void closeCamera() {
        if (camera != null) {
            // camera is null afterwards, so closing twice does nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The preview stops when a picture is taken; this shows the live picture again.
     */
    public void restartPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void changeCameraFacing(SurfaceTexture surface, int width, int height) {
        // Without a camera on the other side, the current one stays open as it is.
        int other = findCamera(isCameraFrontFacing() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (other < 0) {
            return;
        }
        closeCamera();
        cameraId = other;
        openCamera(surface, width, height);
    }

    public void takePhoto(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }

    /**
     * One zoom step in (true) or out (false), within what the camera supports.
     */
    public void handleZoom(boolean zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // One step per call. At the ends (0 or getMaxZoom()) a further step in that direction does
        // nothing.
        int value = parameters.getZoom() + (zoom ? 1 : -1);
        if (value >= 0 && value <= parameters.getMaxZoom()) {
            parameters.setZoom(value);
            camera.setParameters(parameters);
        }
    }

    /**
     * Records video and sound from the open camera into path.
     */
    public void startMediaRecord(String path) {
        if (camera == null) {
            return;
        }
        // MediaRecorder can only use the camera once it is unlocked. releaseRecorder locks it
        // again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // Sources must be set before setProfile, and the profile before the output file, or
        // MediaRecorder throws.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
        // 90 matches setDisplayOrientation for the back camera. The front sensor faces the other
        // way, so it needs 270.
        mediaRecorder.setOrientationHint(isCameraFrontFacing() ? 270 : 90);
        mediaRecorder.setOutputFile(path);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the recorder is released and the camera relocked, so preview and photos
            // keep working.
            releaseRecorder();
        }
    }

    public void stopMediaRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet (a press shorter than the first frame)
            e.printStackTrace();
        }
        releaseRecorder();
    }

    /**
     * Needs mediaRecorder to be non-null; both callers ensure that.
     */
    private void releaseRecorder() {
        mediaRecorder.release();
        mediaRecorder = null;
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * Returns the first camera with that facing, or -1 when there is none.
     */
    private static int findCamera(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (facingOf(i) == facing) {
                return i;
            }
        }
        return -1;
    }

    private static int facingOf(int id) {
        // An id past the last camera counts as back-facing without querying the device.
        if (id >= Camera.getNumberOfCameras()) {
            return Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.facing;
    }

    /**
     * The size whose ratio is closest to longSide:shortSide, the larger one when two are as close.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes, int longSide, int shortSide) {
        // Returns null when there is no list or a size is not positive; callers then keep the
        // camera's own size.
        if (sizes == null || longSide <= 0 || shortSide <= 0) {
            return null;
        }
        float ratio = longSide / (float) shortSide;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width / (float) size.height - ratio);
            // Ratios within 0.01 count as equal, and then the wider size wins, e.g. 1920x1080 over
            // 1280x720, both about 1.778.
            if (best == null || diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
