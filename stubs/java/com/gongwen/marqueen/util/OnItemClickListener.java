/*
 * Stand-in for marqueen (com.gongwen.marqueen), which no registry serves: told which row of a
 * MarqueeView was clicked.
 */
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
