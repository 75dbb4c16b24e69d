/*
 * Gives the list adapter's load-more footer its layout and the ids of the three views it switches
 * between: loading, load failed and no more data.
 */
package com.torrero.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torrero.R;

/**
 * 列表底部的加载更多（加载中 / 加载失败 / 没有更多）
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
