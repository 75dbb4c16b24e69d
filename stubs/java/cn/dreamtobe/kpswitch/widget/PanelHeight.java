/*
 * Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch): the served 1.6.2 lacks
 * KPSwitchConflictUtil.onMultiWindowModeChanged, so the parts the app uses are replaced whole. This
 * is the height and keyboard handling shared by the two panel layouts.
 */
package cn.dreamtobe.kpswitch.widget;

import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * The panel is as high as the keyboard (KeyboardUtil.getValidPanelHeight) unless told to keep its
 * own height; when the keyboard comes up the panel goes, and a panel left invisible for the
 * keyboard goes when the keyboard hides.
 */
final class PanelHeight {

    private final View panel;
    private boolean ignoreRecommendHeight = false;

    PanelHeight(View panel) {
        this.panel = panel;
    }

    void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
        panel.requestLayout();
    }

    int heightMeasureSpec(int heightMeasureSpec) {
        if (ignoreRecommendHeight) {
            return heightMeasureSpec;
        }
        return View.MeasureSpec.makeMeasureSpec(KeyboardUtil.getValidPanelHeight(panel.getContext()),
                View.MeasureSpec.EXACTLY);
    }

    void refreshHeight(int panelHeight) {
        if (!ignoreRecommendHeight) {
            panel.requestLayout();
        }
    }

    void onKeyboardShowing(boolean showing) {
        if (panel.getVisibility() == View.INVISIBLE || (showing && panel.getVisibility() == View.VISIBLE)) {
            panel.setVisibility(View.GONE);
        }
    }
}
