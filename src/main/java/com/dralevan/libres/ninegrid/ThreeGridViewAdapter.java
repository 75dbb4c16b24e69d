/*
 * Holds the image list and creates the child views for ThreeGridView, whose setAdapter reads
 * getImageInfo and calls generateImageView through getImageView.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 九宫格图片的适配器
 */
public class ThreeGridViewAdapter implements Serializable {
    private List<ImageInfo> imageInfo;
    protected Context context;

    public ThreeGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /**
     * Returns a new view on every call; the grid caches the result, so this runs once per child
     * index.
     */
    public FaceBookImageView generateImageView(Context context) {
        FaceBookImageView mImageView = new FaceBookImageView(context);
        return mImageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * Replaces the stored list; ThreeGridView reads the list only in setAdapter, so the change
     * shows after the next setAdapter call.
     */
    public void setImageInfoList(List<ImageInfo> list) {
        this.imageInfo = list;
    }

    /**
     * 图片的点击事件
     *
     * @param context        上下文
     * @param nineGridView   九宫格控件
     * @param index          当前点击图片的的索引
     * @param imageInfoList 图片的bean集合
     */
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {

    }

}
