/*
 * Builds one vertical child per tab entity and keeps tabEntities in the same order as the
 * children, so both can be read with one index. updateTabSelection recolours every title and swaps
 * icons against currentTab, then invalidates so that dispatchDraw paints the bar under that child
 * after the children are drawn. The colour setters re-run the selection pass, and setTabSpaceEqual
 * rebuilds padding and layout params of tabs that already exist.
 */
package com.aoliliya.libtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aoliliya.libtablayout.listener.CustomTabEntity;
import com.aoliliya.libtablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of tabs built from setTabData: each tab shows its title (and its icon when it has one), the
 * current tab its title in the select colour and a bar under it in the indicator colour. A tap on a
 * tab makes it current and tells the OnTabSelectListener; setCurrentTab changes the current tab
 * without telling it, e.g. to follow a ViewPager.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Parallel to the child views; updateTabSelection reads entity i for child i, so it is
     * refilled together with the children in setTabData.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener listener;
    /**
     * Index of the selected child; dispatchDraw draws no bar while it is at or past the child
     * count.
     */
    private int currentTab;

    private int indicatorColor = Color.parseColor("#FF1A1A1A");
    /**
     * In px; below 0 the bar is as wide as the tab.
     */
    private float indicatorWidth = -1;
    /**
     * In px, filled in the constructor because the conversion needs the context's display density.
     */
    private float indicatorHeight;
    private int textSelectColor = Color.parseColor("#FF1A1A1A");
    private int textUnselectColor = Color.parseColor("#FF999999");
    private boolean tabSpaceEqual = true;
    /**
     * In px, used as left and right padding only when tabSpaceEqual is false.
     */
    private int tabPadding;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // At density 3 this gives a 6px bar and 60px padding.
        indicatorHeight = dp2px(2);
        tabPadding = (int) dp2px(20);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        tabEntities.clear();
        // Copies the caller's list, so later changes to it do not change the tab count.
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            addView(createTab(i, tabEntities.get(i)), tabLayoutParams());
        }
        // Falls back to the first tab when the new data has fewer tabs, e.g. current tab 4 with 3
        // entities becomes 0.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabSelection();
    }

    private View createTab(final int position, CustomTabEntity entity) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        if (!tabSpaceEqual) {
            tab.setPadding(tabPadding, 0, tabPadding, 0);
        }
        // The icon view is added only when either icon id is non-zero; updateTabSelection detects
        // it by the tab having more than one child and sets its image there.
        if (entity.getTabSelectedIcon() != 0 || entity.getTabUnselectedIcon() != 0) {
            ImageView icon = new ImageView(getContext());
            int size = (int) dp2px(24);
            tab.addView(icon, new LayoutParams(size, size));
        }
        // Added last, so it is the last child whether or not an icon came first.
        TextView title = new TextView(getContext());
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before onTabSelect runs, so the listener already sees
                // getCurrentTab() equal to position; a tap on the current tab only reports
                // onTabReselect.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private LayoutParams tabLayoutParams() {
        // Width 0 with weight 1 splits the row's width equally among all tabs.
        return tabSpaceEqual
                ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            TextView title = (TextView) tab.getChildAt(tab.getChildCount() - 1);
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            if (tab.getChildCount() > 1) {
                ((ImageView) tab.getChildAt(0)).setImageResource(
                        selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            }
        }
        // Redraws so the bar moves to the new current tab.
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        // Unlike a tap, this never calls the listener.
        this.currentTab = currentTab;
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * The bar's width in dp, centred under the tab.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        // Stored in px, e.g. 20dp at density 3 becomes 60px.
        this.indicatorWidth = dp2px(indicatorWidth);
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabSelection();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabSelection();
    }

    /**
     * True: the tabs share the width equally; false: each tab is as wide as its title plus padding.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tabSpaceEqual) {
                tab.setPadding(0, 0, 0, 0);
            } else {
                tab.setPadding(tabPadding, 0, tabPadding, 0);
            }
            // Params are rebuilt because the mode switches between weighted and wrap-content
            // widths.
            tab.setLayoutParams(tabLayoutParams());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children so it lies over them.
        super.dispatchDraw(canvas);
        if (currentTab >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentTab);
        // Centred under the tab: a tab at left 360 and 360px wide with a 60px bar gives left 360 +
        // 150 = 510 and right 570.
        float width = indicatorWidth < 0 ? tab.getWidth() : indicatorWidth;
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        indicatorPaint.setColor(indicatorColor);
        // The bar sits on the bottom edge, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
    }

    private float dp2px(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
}
