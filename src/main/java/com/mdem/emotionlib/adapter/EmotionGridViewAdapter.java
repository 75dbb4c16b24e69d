/*
 * Builds the cells of one emoji grid page. Each code position shows its placeholder picture from
 * EmotionUtils for the adapter's set, and the extra last position shows a grey rounded square as
 * the delete key. Cells are ImageViews sized when first created and reused by the grid afterwards.
 */
package com.mdem.emotionlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mdem.emotionlib.util.EmotionUtils;

import java.util.List;

/**
 * One page of the emoji grid: the page's codes, then a delete key in the last cell. So
 * getCount() is the number of codes plus one, and position getCount() - 1 is the delete key.
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> emotionNames;
    private int itemWidth;
    /**
     * Set type handed to EmotionUtils.getEmotionDrawable; for a type it does not know, every code
     * cell gets a null drawable and shows empty.
     */
    private int emotionMapType;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth, int emotionMapType) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
        this.emotionMapType = emotionMapType;
    }

    @Override
    public int getCount() {
        return emotionNames.size() + 1;
    }

    /**
     * The code at position, e.g. "[微笑]"; the delete key has no code and gives "".
     */
    @Override
    public String getItem(int position) {
        return position < emotionNames.size() ? emotionNames.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its padding, size and scale type, so only its picture and
        // description are set below.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // An eighth of the width on each side, e.g. itemWidth 96 gives 12px padding and a 72px
            // picture area.
            int padding = itemWidth / 8;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Tested before reading emotionNames, whose get(position) would throw for the delete key's
        // index.
        if (position == getCount() - 1) {
            GradientDrawable deleteKey = new GradientDrawable();
            deleteKey.setShape(GradientDrawable.RECTANGLE);
            // E.g. itemWidth 96 gives a 9.6px radius.
            deleteKey.setCornerRadius(itemWidth / 10f);
            deleteKey.setColor(Color.parseColor("#B0B0B0"));
            imageView.setImageDrawable(deleteKey);
            imageView.setContentDescription("删除");
        } else {
            String name = emotionNames.get(position);
            // The code doubles as the cell's spoken description.
            imageView.setImageDrawable(EmotionUtils.getEmotionDrawable(context, emotionMapType, name));
            imageView.setContentDescription(name);
        }
        return imageView;
    }
}
