package com.qbafb.ibrarybasic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView helpers.
 */
public class RecycleUtils {

    /**
     * Adapter position of the first visible item, or -1 (RecyclerView.NO_POSITION) when nothing
     * is visible or the layout manager is not a linear one. Grid managers and vlayout's
     * VirtualLayoutManager are linear ones.
     */
    public static int getFirstItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
