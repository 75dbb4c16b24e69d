/*
 * Uses the same three state view ids as CustomLoadMoreView, but inside shared_load_more_vertical,
 * so the adapter's footer uses that layout instead.
 */
package com.torrero.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torrero.R;

/**
 * 横向列表的加载更多，文字竖排
 */
public class CustomLoadMoreViewVertical extends LoadMoreView {

    @Override
    protected int getLayoutId() {
        return R.layout.shared_load_more_vertical;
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
