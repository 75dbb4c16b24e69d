/*
 * Interface through which FourGridView's layout hands each child view and its image URL to a
 * loader.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralevan.libres.FaceBookImageView;

public interface ImageLoader {
    void onDisplayImage(Context context, FaceBookImageView imageView, String url);
    Bitmap getCacheImage(String url);
}
