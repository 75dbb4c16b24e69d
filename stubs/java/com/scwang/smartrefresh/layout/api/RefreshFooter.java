/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a footer
 * of SmartRefreshLayout, shown under the content while it is pulled up and while it loads more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Called when the layout learns that all data is loaded (or no longer is); returns whether the
     * footer shows that state.
     */
    boolean setNoMoreData(boolean noMoreData);
}
