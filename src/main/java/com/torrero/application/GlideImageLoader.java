/*
 * Image loader given to NineGridView in App: each URL goes to the view's loadUrlWithListView, and
 * getCacheImage always returns null, so no cached bitmap is offered.
 */
package com.torrero.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void onDisplayImage(final Context context, final FaceBookImageView imageView, String url) {

        imageView.loadUrlWithListView(url, context);

    }

    @Override
    public Bitmap getCacheImage(final String url) {
        return null;
    }
}
