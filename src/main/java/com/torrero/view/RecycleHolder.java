/*
 * A RecyclerView item holder that caches child views by id, so repeated binds of the same row skip
 * findViewById. The text and image setters all resolve views through findView, and the image
 * setters return the holder for chaining.
 */
package com.torrero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder，缓存已查找的控件
 */
public class RecycleHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;


    private Context context;

    public RecycleHolder(View itemView,Context context) {
        super(itemView);
        this.context=context;
        mViews = new SparseArray<View>();
    }


    /**
     * 通过viewId获取控件
     */
    public  <T extends View> T findView(int viewId) {
        // A cache hit returns at once. A miss stores the result, and a stored null reads as
        // absent, so an id that finds nothing is searched again on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This is an unchecked cast to whatever type the caller expects; a mismatch throws
        // ClassCastException where the result is assigned, not here.
        return (T) view;
    }

    public void setTextView(int viewId, String text) {
        TextView textView = (TextView) getView(viewId);
        textView.setText(text);
    }

    public void setButton(int viewId, String text) {
        Button button = (Button) getView(viewId);
        button.setText(text);
    }

    public RecycleHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public RecycleHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bm);
        return this;
    }


    public View getView(int id) {
        return findView(id);
    }
}
