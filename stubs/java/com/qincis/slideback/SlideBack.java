/*
 * Stand-in for slideback (com.qincis.slideback), which no registry serves: sets up the swipe from
 * the left edge that takes the user back, as the shop screens call it.
 */
package com.qincis.slideback;

import android.app.Activity;
import android.view.ViewGroup;

public class SlideBack {

    private ISlideView slideView;

    private SlideBack() {
    }

    public static SlideBack create() {
        return new SlideBack();
    }

    public SlideBack slideView(ISlideView slideView) {
        this.slideView = slideView;
        return this;
    }

    /**
     * Lays a SlideControlLayout over the activity's window; set its OnBackListener to act on the
     * gesture.
     */
    public SlideControlLayout attachToActivity(Activity activity) {
        SlideControlLayout layout = new SlideControlLayout(activity, slideView == null ? new DefaultSlideView(activity) : slideView);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
