package com.dralevan.libres.ninegrid;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;

import java.io.Serializable;
import java.util.List;

/**
 * Supplies the pictures of a NineGridView (or FourGridView) and handles taps on them. Subclasses
 * override onImageItemClick, e.g. to open a preview.
 */
public class NineGridViewAdapter implements Serializable {
    /**
     * Held by reference. The grid reads it again on every setAdapter call.
     */
    private final List<ImageInfo> imageInfo;
    /**
     * The context given at construction; onImageItemClick also receives the grid's own context as
     * a parameter.
     */
    protected Context context;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /**
     * Called once per new cell, and the grid caches the result.
     */
    public FaceBookImageView generateImageView(Context context) {
        // Override to return a styled subclass; every cell shows whatever view this returns.
        return new FaceBookImageView(context);
    }

    /**
     * Returns the list itself, not a copy, so changes to it show at the grid's next setAdapter.
     */
    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * A cell of the grid was tapped.
     *
     * @param context       the grid's context
     * @param nineGridView  the grid
     * @param index         index of the tapped picture
     * @param imageInfoList all pictures of the adapter, also those beyond the grid's maximum
     */
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {

    }
}
