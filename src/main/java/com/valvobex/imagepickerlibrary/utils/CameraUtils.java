package com.valvobex.imagepickerlibrary.utils;

import android.hardware.Camera;

public class CameraUtils {

    /**
     * Opens and releases the camera once. Opening fails when the camera is refused to the app (or
     * busy), which some systems do without a runtime permission result.
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // Opens the first back-facing camera, or gives null when there is none.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // The camera is always released, so a successful check leaves it free for the camera
            // screen.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
