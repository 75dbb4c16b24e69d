/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the handle
 * that SmartRefreshLayout gives its header and footer in onInitialized; the app's footers use nothing
 * from it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
