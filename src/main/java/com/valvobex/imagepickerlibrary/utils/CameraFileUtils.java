package com.valvobex.imagepickerlibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files that the custom camera writes: a new name per shot, in the app's own picture folder on
 * external storage.
 */
public class CameraFileUtils {

    public static String getUploadPhotoFile(Context context) {
        // The name is unique only to the millisecond of the call.
        return new File(getCameraDir(context), "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String getUploadVideoFile(Context context) {
        return new File(getCameraDir(context), "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delteFiles(File file) {
        // Children are removed first, because a folder that still holds files cannot be deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder cannot be read.
            if (children != null) {
                for (File child : children) {
                    delteFiles(child);
                }
            }
        }
        file.delete();
    }

    private static File getCameraDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // Created on first use; mkdirs also creates missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
