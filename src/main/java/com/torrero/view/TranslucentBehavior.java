/*
 * A CoordinatorLayout behavior for a Toolbar that fades the toolbar's background in as a sibling
 * TextView moves. The opacity is derived from that TextView's y position against twice the
 * toolbar's bottom.
 */
package com.torrero.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 根据所依赖的TextView的位置调整Toolbar背景的透明度
 */
public class TranslucentBehavior extends CoordinatorLayout.Behavior<Toolbar> {

    private int mToolbarHeight = 0;

    public TranslucentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent,
                                   Toolbar child, View dependency) {
        // Every TextView sibling counts as a dependency, so each one that moves triggers the fade
        // calculation.
        return dependency instanceof TextView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          Toolbar child, View dependency) {
        // 取Toolbar底部位置的两倍作为参考高度
        if ( mToolbarHeight == 0 ) {
            // Measured lazily on the first callback, once the toolbar has been laid out.
            mToolbarHeight = child.getBottom() * 2;
        }
        // 由标题滚动距离 决定 透明程度即scrollY == mToolbarHeight时alpha = 255
        float scrollY = dependency.getY();
        // For example, a bottom of 100 gives a reference of 200. At y 50, alpha is 0.25 and the
        // background alpha becomes 63. From y 200 onward, alpha is capped at 255.
        float alpha = scrollY / mToolbarHeight;
        if ( alpha >= 1 ) {
            alpha = 1;
        }
        child.setBackgroundColor(Color.argb((int) (alpha * 255), 63, 81, 181));
        return true;
    }

}
