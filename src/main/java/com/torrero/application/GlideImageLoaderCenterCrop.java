/*
 * Grid image loader that loads each URL with CENTER_CROP, filling the view and cropping any
 * overflow; getCacheImage always returns null.
 */
package com.torrero.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;

public class GlideImageLoaderCenterCrop implements ImageLoader {

    @Override
    public void onDisplayImage(Context context, final FaceBookImageView imageView, String url) {

        imageView.loadUrl(url, ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

    }

    @Override
    public Bitmap getCacheImage(final String url) {
        return null;
    }
}
