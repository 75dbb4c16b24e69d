/*
 * Stand-in for marqueen (com.gongwen.marqueen), which no registry serves: makes the rows of a
 * MarqueeView from a data list; com.dralevan.libres.ComplexViewMF extends it.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * setData makes one row view per item with generateMarqueeItemView, in order, and refreshes the
 * MarqueeView the factory is set on.
 */
public abstract class MarqueeFactory<T extends View, E> {

    private final List<T> mViews = new ArrayList<>();
    private final List<E> mDatas = new ArrayList<>();
    private MarqueeView<T, E> mAttachedView;

    public MarqueeFactory(Context mContext) {
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        mDatas.clear();
        mViews.clear();
        if (datas != null) {
            for (E data : datas) {
                mDatas.add(data);
                mViews.add(generateMarqueeItemView(data));
            }
        }
        if (mAttachedView != null) {
            mAttachedView.refreshChildViews();
        }
    }

    List<T> getMarqueeViews() {
        return mViews;
    }

    List<E> getData() {
        return mDatas;
    }

    void attachedToMarqueeView(MarqueeView<T, E> marqueeView) {
        mAttachedView = marqueeView;
    }
}
