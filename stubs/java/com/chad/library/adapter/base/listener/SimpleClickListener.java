/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
 * serves: an item touch listener for a RecyclerView whose adapter is a BaseQuickAdapter, that turns
 * taps and long presses into item and item-child callbacks.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

/**
 * A tap on a child that the row registered with addOnClickListener (addOnLongClickListener for a
 * long press) goes to onItemChildClick (onItemChildLongClick) with that child; any other tap on a
 * data row goes to onItemClick (onItemLongClick) with the row. Positions are data positions. Taps
 * on the header and load-more rows are not reported.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    // the log tag that subclasses use (IMActivityRxJava)
    public static String TAG = "SimpleClickListener";

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    private BaseQuickAdapter baseQuickAdapter;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null) {
            recyclerView = rv;
            baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
            gestureDetector = new GestureDetector(rv.getContext(), new ItemGestureListener());
        } else if (recyclerView != rv) {
            recyclerView = rv;
            baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * This stub shows no pressed state while a row or child is held, unlike the library's
     * listener, which sets it on the touched view.
     */
    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            BaseViewHolder holder = findDataRow(e);
            if (holder == null) {
                return false;
            }
            int position = holder.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount();
            View child = findChildUnder(holder, holder.getChildClickViewIds(), e);
            if (child != null) {
                onItemChildClick(baseQuickAdapter, child, position);
            } else {
                onItemClick(baseQuickAdapter, holder.itemView, position);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            BaseViewHolder holder = findDataRow(e);
            if (holder == null) {
                return;
            }
            int position = holder.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount();
            View child = findChildUnder(holder, holder.getItemChildLongClickViewIds(), e);
            if (child != null) {
                onItemChildLongClick(baseQuickAdapter, child, position);
            } else {
                onItemLongClick(baseQuickAdapter, holder.itemView, position);
            }
        }
    }

    private BaseViewHolder findDataRow(MotionEvent e) {
        if (recyclerView == null || baseQuickAdapter == null) {
            return null;
        }
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        if (!(holder instanceof BaseViewHolder) || holder.getLayoutPosition() == RecyclerView.NO_POSITION) {
            return null;
        }
        int type = holder.getItemViewType();
        // This stub skips only header and load-more rows, so taps on footer and empty-view rows
        // are reported as data rows. The library's listener skips those too.
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return null;
        }
        return (BaseViewHolder) holder;
    }

    private View findChildUnder(BaseViewHolder holder, Set<Integer> ids, MotionEvent e) {
        int[] rvLocation = new int[2];
        recyclerView.getLocationOnScreen(rvLocation);
        int x = rvLocation[0] + (int) e.getX();
        int y = rvLocation[1] + (int) e.getY();
        for (Integer id : ids) {
            View child = holder.getView(id);
            if (child == null || !child.isShown()) {
                continue;
            }
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            Rect bounds = new Rect(location[0], location[1], location[0] + child.getWidth(),
                    location[1] + child.getHeight());
            if (bounds.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
