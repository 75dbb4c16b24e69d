/*
 * Provides a load-more footer for SmartRefreshLayout by inflating layout_load_more into itself and
 * returning itself as the footer view. The constructor looks up the loading, end and failure views
 * once. None of the RefreshFooter callbacks touches those views, so whatever the layout shows by
 * default stays visible in every refresh state.
 */
package com.torrero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrero.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * SmartRefreshLayout自定义加载更多底部
 */
public class SmartCustomFooter extends LinearLayout implements RefreshFooter {
    private TextView load_more_loading_view;
    private RelativeLayout load_more_load_end_view;
    private TextView load_more_load_fail_view;
    private TextView tvLineRight;
    private TextView tvLineLeft;

    public SmartCustomFooter(Context context) {
        this(context, null);
    }

    public SmartCustomFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartCustomFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated children attach directly to this LinearLayout, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.layout_load_more, this);
        load_more_loading_view = (TextView) findViewById(R.id.load_more_loading_view);
        load_more_load_end_view = (RelativeLayout) findViewById(R.id.load_more_load_end_view);
        load_more_load_fail_view = (TextView) findViewById(R.id.load_more_load_fail_view);
    }

    /**
     * 设置主题颜色（未使用）
     */
    @Override
    public void setPrimaryColors(int... primaryColors) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Declining horizontal drag fits with the empty onHorizontalDrag above.
        return false;
    }


    /**
     * @param noMoreData 数据全部加载完毕
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // It returns false and changes no view, so the no-more-data state is never shown by this
        // footer.
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public View getView() {
        // The footer is its own view because its children were inflated straight into it.
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return null;
    }
}
