/*
 * A footer for SmartRefreshLayout, built from the same layout_load_more layout as the adapter
 * footer. It only switches between the loading view and the end view. Pulling up, releasing and
 * loading show loading, while setNoMoreData picks one of the two and, while true, keeps state
 * changes from touching the views. The fail view is hidden and never shown here, and the drag,
 * colour and animation callbacks do nothing.
 */
package com.torrero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.torrero.R;

/**
 * SmartRefreshLayout 的加载更多底部：上拉和加载时显示"加载中"，数据全部加载完后显示"没有更多"
 */
public class CustomSmartLoadMoreView extends LinearLayout implements RefreshFooter {
    private TextView load_more_loading_view;
    private RelativeLayout load_more_load_end_view;
    private TextView load_more_load_fail_view;
    /**
     * Set only by setNoMoreData; while it is true, onStateChanged leaves the end view on screen.
     */
    private boolean noMoreData;

    public CustomSmartLoadMoreView(Context context) {
        this(context, null);
    }

    public CustomSmartLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSmartLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_load_more, this);
        load_more_loading_view = (TextView) findViewById(R.id.load_more_loading_view);
        load_more_load_end_view = (RelativeLayout) findViewById(R.id.load_more_load_end_view);
        load_more_load_fail_view = (TextView) findViewById(R.id.load_more_load_fail_view);
        // Starts in the loading state, so one view is already visible before the first state
        // change.
        showLoading();
    }

    private void showLoading() {
        load_more_loading_view.setVisibility(VISIBLE);
        load_more_load_end_view.setVisibility(GONE);
        load_more_load_fail_view.setVisibility(GONE);
    }

    private void showEnd() {
        load_more_loading_view.setVisibility(GONE);
        load_more_load_end_view.setVisibility(VISIBLE);
        load_more_load_fail_view.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the list content as it is dragged.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Zero asks the layout for no extra delay once loading finishes.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Without this check, a further pull would replace the end view with the loading view.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case PullUpToLoad:
            case ReleaseToLoad:
            case Loading:
                showLoading();
                break;
            // Every other state leaves the views as they are.
            default:
                break;
        }
    }

    /**
     * @param noMoreData 数据全部加载完毕
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            showEnd();
        } else {
            showLoading();
        }
        // Returning true tells the layout that the footer handled the no-more-data state itself.
        return true;
    }
}
