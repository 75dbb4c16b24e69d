/*
 * Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch): the served 1.6.2 lacks
 * KPSwitchConflictUtil.onMultiWindowModeChanged, so the parts the app uses are replaced whole. This
 * is the emotion panel of a full-screen (or translucent) screen, whose window does not resize for the keyboard.
 */
package cn.dreamtobe.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;

/**
 * As high as the keyboard (see KeyboardUtil.attach), and hidden when the keyboard comes up.
 */
public class KPSwitchFSPanelLinearLayout extends LinearLayout implements IPanelHeightTarget {

    private final PanelHeight panelHeight = new PanelHeight(this);

    public KPSwitchFSPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchFSPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchFSPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With true the panel keeps the height its layout gives it.
     */
    public void setIgnoreRecommendHeight(boolean isIgnoreRecommendHeight) {
        panelHeight.setIgnoreRecommendHeight(isIgnoreRecommendHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, panelHeight.heightMeasureSpec(heightMeasureSpec));
    }

    @Override
    public void refreshHeight(int height) {
        panelHeight.refreshHeight(height);
    }

    @Override
    public void onKeyboardShowing(boolean showing) {
        panelHeight.onKeyboardShowing(showing);
    }
}
