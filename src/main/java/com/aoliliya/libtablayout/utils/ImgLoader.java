package com.aoliliya.libtablayout.utils;

import android.content.Context;
import android.widget.ImageView;

import com.qbafb.ibrarybasic.glide.GlideApp;

/**
 * Loads the tab icons that SlidingTabLayout takes as urls.
 */
public class ImgLoader {

    /**
     * Glide drops any earlier load into the same view, so the view ends up with the last url asked
     * for.
     */
    public void displayImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .into(imageView);
    }
}
