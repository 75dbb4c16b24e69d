/*
 * Applies a Glide bitmap transformation that first center-crops the picture to the requested size
 * and then rounds its corners by a radius fixed in pixels at construction. equals, hashCode and
 * updateDiskCacheKey all derive from the class id and that pixel radius. Two instances with the
 * same radius therefore count as one transformation in Glide's memory and disk caches.
 */
package com.qbafb.ibrarybasic.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.qbafb.ibrarybasic.DensityUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to the target's size and rounds its corners by 4dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.qbafb.ibrarybasic.glide.GlideRoundTransform";
    /**
     * Encoded once, so each disk-cache key update reuses the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public GlideRoundTransform(Context context) {
        // The radius is kept in pixels, so it follows the density of the given context, and
        // equality and the cache key use that pixel value.
        this.radius = DensityUtil.dip2px(context, 4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
        // The cropped copy is only a step; Glide itself releases toTransform.
        if (cropped != toTransform && cropped != rounded) {
            // Only a distinct intermediate goes back to the pool. If roundedCorners had returned
            // cropped itself, pooling it would hand out the bitmap being returned.
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Same radius gives the same hash, as equals requires.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the id as four big-endian bytes, so each radius gets its own
        // disk-cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
