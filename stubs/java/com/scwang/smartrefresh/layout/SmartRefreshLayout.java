/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the
 * pull-to-refresh and load-more layout of the app's lists, with the members that the app calls,
 * written from those callers.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Holds one content view, and a header and a footer. In XML the children are told apart by type: a
 * child that is a RefreshHeader is the header, one that is a RefreshFooter the footer, the first
 * other child the content. setRefreshFooter sets the footer in code.
 * <p>
 * Pulling the content down while it is scrolled to its top shows the header; let go past the
 * header's height, the layout refreshes: it keeps the header shown and calls the
 * OnRefreshListener until finishRefresh. Load more works the same way at the bottom with the
 * footer and the OnLoadMoreListener until finishLoadMore, and also starts by itself when a
 * RecyclerView in the content is scrolled to its end. Load more is on once an OnLoadMoreListener
 * is set, unless setEnableLoadMore said otherwise. The header and footer are hidden while the
 * layout rests.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float HEADER_MAX_DRAG_RATE = 2.5f;
    private static final float FOOTER_MAX_DRAG_RATE = 2.0f;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mRefreshContent;
    private View mScrollableView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private float mDragRate = 0.5f;

    // > 0: the header is pulled in by this many pixels; < 0: the footer is
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;

    private final int mTouchSlop;
    private float mTouchY;
    private boolean mIsBeingDragged;
    // 1 while pulling down, -1 while pulling up
    private int mDragDirection;

    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    private final RecyclerView.OnScrollListener mAutoLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (100 * density);
        mFooterHeight = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshContent != null) {
            setContent(mRefreshContent);
        }
        if (mRefreshHeader != null) {
            // drawn over the content
            bringChildToFront(mRefreshHeader.getView());
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, headerMaxDrag());
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onInitialized(mKernel, mFooterHeight, footerMaxDrag());
        }
        updateVisibility();
    }

    private void setContent(View content) {
        if (mScrollableView instanceof RecyclerView) {
            ((RecyclerView) mScrollableView).removeOnScrollListener(mAutoLoadMore);
        }
        mRefreshContent = content;
        mScrollableView = findScrollableView(content);
        if (mScrollableView instanceof RecyclerView) {
            ((RecyclerView) mScrollableView).addOnScrollListener(mAutoLoadMore);
        }
    }

    /**
     * The first view, breadth first, inside the content that can scroll vertically; the content
     * itself when none can.
     */
    private static View findScrollableView(View content) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.onInitialized(mKernel, mFooterHeight, footerMaxDrag());
        updateVisibility();
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Ends a running refresh: the header is told through onFinish and the layout closes after the
     * delay it returns. Does nothing when no refresh runs.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        notifyStateChanged(RefreshState.RefreshFinish);
        int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
        closeAfter(delay, RefreshState.RefreshFinish);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState != RefreshState.Loading) {
            return this;
        }
        notifyStateChanged(RefreshState.LoadFinish);
        int delay = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, success);
        closeAfter(delay, RefreshState.LoadFinish);
        return this;
    }

    /**
     * The refresh starts on the next pass of the message loop (once the layout is attached), with
     * the header shown and the OnRefreshListener called.
     */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mEnableRefresh && mState == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    // ---- states ----

    private boolean canRefresh() {
        return mEnableRefresh && mState == RefreshState.None;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mState == RefreshState.None;
    }

    private void startRefresh() {
        moveSpinner(mHeaderHeight, false);
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, headerMaxDrag());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveSpinner(-mFooterHeight, false);
        notifyStateChanged(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, footerMaxDrag());
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void closeAfter(int delay, final RefreshState finishState) {
        Runnable close = new Runnable() {
            @Override
            public void run() {
                if (mState == finishState) {
                    moveSpinner(0, false);
                    notifyStateChanged(RefreshState.None);
                }
            }
        };
        if (delay > 0) {
            postDelayed(close, delay);
        } else {
            close.run();
        }
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        if (spinner >= 0 && mRefreshHeader != null) {
            mRefreshHeader.onMoving(isDragging, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, headerMaxDrag());
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            mRefreshFooter.onMoving(isDragging, -spinner / (float) mFooterHeight, -spinner, mFooterHeight, footerMaxDrag());
        }
        updateVisibility();
        requestLayout();
    }

    private void updateVisibility() {
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(mSpinner < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private int headerMaxDrag() {
        return (int) (mHeaderHeight * HEADER_MAX_DRAG_RATE);
    }

    private int footerMaxDrag() {
        return (int) (mFooterHeight * FOOTER_MAX_DRAG_RATE);
    }

    // ---- touch ----

    private boolean canScrollContent(int direction) {
        return mScrollableView != null && mScrollableView.canScrollVertically(direction);
    }

    /**
     * Starts a drag once the finger has moved past the touch slop towards a side where the
     * content cannot scroll any further.
     */
    private void checkStartDrag(float y) {
        float dy = y - mTouchY;
        if (mIsBeingDragged || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && canRefresh() && !canScrollContent(-1)) {
            mIsBeingDragged = true;
            mDragDirection = 1;
            mTouchY += mTouchSlop;
        } else if (dy < 0 && canLoadMore() && !canScrollContent(1)) {
            mIsBeingDragged = true;
            mDragDirection = -1;
            mTouchY -= mTouchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mRefreshContent != null && mScrollableView == mRefreshContent) {
                    // the scrolling view may have been added to the content since
                    setContent(mRefreshContent);
                }
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                if (mIsBeingDragged) {
                    drag((ev.getY() - mTouchY) * mDragRate);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void drag(float offset) {
        if (mDragDirection > 0) {
            int spinner = (int) Math.max(0, Math.min(offset, headerMaxDrag()));
            notifyStateChanged(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(spinner, true);
        } else {
            int spinner = (int) Math.min(0, Math.max(offset, -footerMaxDrag()));
            notifyStateChanged(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveSpinner(spinner, true);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mRefreshHeader != null) {
                mRefreshHeader.onReleased(this, mHeaderHeight, headerMaxDrag());
            }
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mRefreshFooter != null) {
                mRefreshFooter.onReleased(this, mFooterHeight, footerMaxDrag());
            }
            startLoadMore();
        } else {
            moveSpinner(0, false);
            notifyStateChanged(RefreshState.None);
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (mRefreshContent != null && mRefreshContent.getVisibility() != GONE) {
            measureChildWithMargins(mRefreshContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            contentWidth = mRefreshContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mRefreshContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        if (mRefreshHeader != null) {
            mHeaderHeight = measureEdge(mRefreshHeader, innerWidth, mHeaderHeight);
        }
        if (mRefreshFooter != null) {
            mFooterHeight = measureEdge(mRefreshFooter, innerWidth, mFooterHeight);
        }
    }

    /**
     * Measures the header or footer at the inner width and its own height; returns that height
     * (the old one while it measures nothing).
     */
    private int measureEdge(RefreshInternal edge, int innerWidth, int oldHeight) {
        View view = edge.getView();
        LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        int measured = view.getMeasuredHeight();
        return measured > 0 ? measured : oldHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();

        if (mRefreshContent != null && mRefreshContent.getVisibility() != GONE) {
            int offset = 0;
            if (mSpinner > 0 && isTranslate(mRefreshHeader)) {
                offset = mSpinner;
            } else if (mSpinner < 0 && isTranslate(mRefreshFooter)) {
                offset = mSpinner;
            }
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            int contentLeft = left + lp.leftMargin;
            int contentTop = top + lp.topMargin + offset;
            mRefreshContent.layout(contentLeft, contentTop, contentLeft + mRefreshContent.getMeasuredWidth(),
                    contentTop + mRefreshContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            int headerBottom = top + Math.max(mSpinner, 0);
            header.layout(left, headerBottom - header.getMeasuredHeight(), left + innerWidth, headerBottom);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int footerTop = bottom + Math.min(mSpinner, 0);
            footer.layout(left, footerTop, left + innerWidth, footerTop + footer.getMeasuredHeight());
        }
    }

    private static boolean isTranslate(RefreshInternal edge) {
        return edge == null || edge.getSpinnerStyle() == null || edge.getSpinnerStyle() == SpinnerStyle.Translate;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
