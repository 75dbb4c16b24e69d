/*
 * Image loader given to FourGridView in App: each URL is loaded with FIT_CENTER, so the whole
 * image fits inside the view, and getCacheImage always returns null.
 */
package com.torrero.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;

public class GlideImageLoaderNoCorners implements ImageLoader {

    @Override
    public void onDisplayImage(final Context context, FaceBookImageView imageView, String url) {

        imageView.loadUrl(url, ScalingUtils.ScaleType.FIT_CENTER, 0, 0);

    }

    @Override
    public Bitmap getCacheImage(final String url) {
        return null;
    }
}
