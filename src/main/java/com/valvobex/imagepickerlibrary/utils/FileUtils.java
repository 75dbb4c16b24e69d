package com.valvobex.imagepickerlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the camera's JPEG to path, turned upright for the portrait screen: the sensor image
     * is landscape, so it is rotated 90 degrees (back camera), or 270 degrees and mirrored (front
     * camera, so the picture looks like the preview). Returns whether the file was written.
     */
    public static boolean savePhoto(String path, byte[] data, boolean isFrontFacing) {
        // Data that is not a decodable image gives null here, and no file is written.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        if (isFrontFacing) {
            matrix.postRotate(270);
            // Post-concatenated, so the image is rotated first and then mirrored left to right.
            matrix.postScale(-1, 1);
        } else {
            matrix.postRotate(90);
        }
        // filter = true smooths the pixels while rotating.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(path));
            // JPEG quality 90 of 100.
            upright.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // createBitmap can return the source bitmap itself; this check keeps it from being
            // recycled twice.
            if (upright != bitmap) {
                upright.recycle();
            }
            // Both bitmaps are recycled even when writing fails.
            bitmap.recycle();
        }
    }
}
