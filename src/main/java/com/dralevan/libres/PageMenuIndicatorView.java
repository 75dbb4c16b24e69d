/*
 * Builds a horizontal row of page-indicator dots and moves the highlight from one dot to another.
 * initIndicator must run first: it creates count plain views and keeps them in mImageViews. The
 * first view is a wide 9x3 dp red bar and the rest are 3x3 dp grey dots. playByStartPointToNext
 * then swaps background and size between two of those views, so the current page always shows as
 * the wider bar. All sizes pass through dp2Px, so they scale with screen density.
 */
package com.dralevan.libres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PageMenuIndicatorView extends LinearLayout {
    private ArrayList<View> mImageViews;
    private Context mContext;

    /**
     * 暗色调的大小 单位:dp
     */
    private int size = 3;

    /**
     * 设置圆点大小  单位:px
     */
    private int pointSize;

    /**
     * 暗色调和高亮的margin 单位:dp
     */
    private int marginSize = 3;

    /**
     * 高亮部分和暗色调部分的 margin左右距离 单位:px
     */
    private int marginLeft;

    /**
     * dp转成px
     */
    private int dp2Px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 px, and at density 2.75 gives 8.25 + 0.5 = 8.75, so 8 px.
        return (int) (dp * scale + 0.5f);//dp转成px
    }

    public PageMenuIndicatorView(Context context) {
        this(context, null);
    }

    public PageMenuIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMenuIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        pointSize = dp2Px(size);//这里设置size生效了
        // marginLeft is later used as both the left and right margin of every dot, so neighbours
        // sit two margins apart, e.g. 3 dp at density 2 gives 6 px each side and a 12 px gap.
        marginLeft = dp2Px(marginSize);
    }


    /**
     * 初始化指示器
     */
    public void initIndicator(int count) {
        // Both the list and the child views are rebuilt, so calling this again with a new count
        // replaces the old dots instead of appending to them.
        mImageViews = new ArrayList<View>();
        removeAllViews();
        LinearLayout.LayoutParams params = null;
        // With a count of zero or less the row and list stay empty; playByStartPointToNext needs
        // at least one dot to read.
        for (int i = 0; i < count; i++) {
            View view = new View(mContext);
            if (i == 0) {
                params = new LinearLayout.LayoutParams(dp2Px(9), dp2Px(3));//前一个是宽 后一个是高，是根据view的比例来的，不要用inp 要不小和大变换的时候比例不协调
            } else {
                params = new LinearLayout.LayoutParams(dp2Px(3), dp2Px(3));
            }
            params.rightMargin = params.leftMargin = marginLeft;

            view.setLayoutParams(params);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_corners_red_100dp);
            } else {
                view.setBackgroundResource(R.drawable.shape_circle_ffe6e6e6);
            }
            mImageViews.add(view);
            addView(view);
        }
    }


    public void playByStartPointToNext(int startIndex, int nextIndex) {
        // A negative index or two equal indices both fall back to index 0; indices are not checked
        // against the upper end and must be below the count passed to initIndicator.
        if (startIndex < 0 || nextIndex < 0 || nextIndex == startIndex) {
            startIndex = 0;
            nextIndex = 0;
        }
        View startView = mImageViews.get(startIndex);
        View nextView = mImageViews.get(nextIndex);
        //下一个变为高亮
        nextView.setBackgroundResource(R.drawable.shape_corners_red_100dp);
        // Fresh LayoutParams start with zero margins, so the margins are set again here to keep
        // the spacing initIndicator gave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2Px(9), dp2Px(3));
        params.rightMargin = params.leftMargin = marginLeft;
        nextView.setLayoutParams(params);


        //当前恢复为暗色圆点
        startView.setBackgroundResource(R.drawable.shape_circle_ffe6e6e6);
        params = new LinearLayout.LayoutParams(dp2Px(3), dp2Px(3));//前一个是宽 后一个是高，是根据view的比例来的，不要用inp 要不小和大变换的时候比例不协调
        params.rightMargin = params.leftMargin = marginLeft;
        startView.setLayoutParams(params);

    }


}
