package com.velteto.modulepickers.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.velteto.modulepickers.listener.OnItemPickListener;

import java.util.List;

/**
 * One wheel over a list (each item shown by its toString()); "确定" reports the item shown.
 */
public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex = 0;
    private int itemWidth = 0;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    /**
     * The wheel's width in dp; -1 (MATCH_PARENT) for the whole width, 0 for the width it needs.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Shows this item first; an item that is not in the list leaves the first item shown.
     */
    public void setSelectedItem(T item) {
        // indexOf matches by equals, so an equal item counts as in the list; its -1 for an absent
        // item is raised to 0.
        selectedIndex = Math.max(items.indexOf(item), 0);
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = createRow();
        wheel = createWheel();
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).toString();
        }
        setWheelItems(wheel, labels, selectedIndex);
        // Only -1 means the whole width; any other value of 0 or below wraps. A positive width is
        // dp rounded to px: 100 dp at density 2.75 is 275 + 0.5, so 275 px.
        int width = itemWidth == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT
                : itemWidth > 0 ? (int) (itemWidth * activity.getResources().getDisplayMetrics().density + 0.5f)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        row.addView(wheel, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected void onSubmit() {
        // The wheel's range starts at 0, so its value is the index into items. The wheel exists
        // only once show() has built the view, and "确定" is the only caller.
        selectedIndex = wheel.getValue();
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
