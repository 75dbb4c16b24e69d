package com.aoliliya.libtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aoliliya.libtablayout.utils.ImgLoader;

import java.util.List;

/**
 * A scrolling row of tabs for the pages of a ViewPager, titled by the adapter's page titles. A tap
 * on a tab turns the pager to its page; the current tab shows its title in the select colour, and
 * a bar in the indicator colour under the title follows the pager as it scrolls.
 * <p>
 * A tab whose button flag (setIconButton) is "1" also shows an icon above its title, loaded by the
 * ImgLoader from the urls given to setViewPager: the selected icon while it is current, the plain
 * one otherwise.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private List<String> icons;
    private List<String> selectIcons;
    private List<String> iconButtons;
    private ImgLoader imgLoader;

    private int currentTab;
    private float currentPositionOffset;

    private int indicatorColor = Color.parseColor("#FF1A1A1A");
    private float indicatorHeight;
    private int textSelectColor = Color.parseColor("#FF1A1A1A");
    private int textUnselectColor = Color.parseColor("#FF999999");
    private int tabPadding;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag this is the page at the left of the scroll, not the selected page.
            // Title colours change only in onPageSelected.
            currentTab = position;
            // Runs from 0 to 1 as the pager moves from page position towards the next page.
            currentPositionOffset = positionOffset;
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches a short row of tabs to the full width of the view.
        setFillViewport(true);
        // onDraw draws the indicator, and it runs only when the view is not marked as not drawing.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = dp2px(2);
        tabPadding = (int) dp2px(12);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The row is the scroll view's single child. All tabs go inside it.
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Per tab, "1" when the tab shows an icon above its title. Set it before setViewPager.
     */
    public void setIconButton(List<String> iconButtons) {
        this.iconButtons = iconButtons;
    }

    /**
     * Loads the icon urls. Set it before setViewPager.
     */
    public void setImageLoader(ImgLoader imgLoader) {
        this.imgLoader = imgLoader;
    }

    /**
     * Builds one tab per page of viewPager's adapter, which must be set, and follows the pager from
     * now on. icons and selectIcons hold the icon urls of each page, in page order.
     */
    public void setViewPager(ViewPager viewPager, List<String> icons, List<String> selectIcons) {
        this.viewPager = viewPager;
        this.icons = icons;
        this.selectIcons = selectIcons;
        // Removing the listener first means a second setViewPager on the same pager does not
        // register it twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title gets an empty tab.
            tabsContainer.addView(createTab(i, title == null ? "" : title),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The row starts at the pager's current page, with no scroll offset.
        currentTab = viewPager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabSelection(currentTab);
    }

    /**
     * The icon, when there is one, is child 0 and the title is always the last child. Drawing and
     * colouring rely on that order.
     */
    private View createTab(final int position, CharSequence titleText) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // The flags are read only while tabs are built, so setIconButton takes effect at the next
        // setViewPager.
        if (isIconButton(position)) {
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int size = (int) dp2px(28);
            tab.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        TextView title = new TextView(getContext());
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        tab.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only turns the pager. Colours and the bar change through
                // pageChangeListener.
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    private boolean isIconButton(int position) {
        // A missing list, a list too short for this position, or any value other than "1" means no
        // icon.
        return iconButtons != null && position < iconButtons.size() && "1".equals(iconButtons.get(position));
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            TextView title = (TextView) tab.getChildAt(tab.getChildCount() - 1);
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            // icons and selectIcons need an entry for every icon tab. The icon is reloaded on
            // every selection change. Without a loader, icon views stay empty.
            if (isIconButton(i) && imgLoader != null) {
                imgLoader.displayImage(getContext(), selected ? selectIcons.get(i) : icons.get(i),
                        (ImageView) tab.getChildAt(0));
            }
        }
        invalidate();
    }

    /**
     * Keeps the current tab, as far as the pager has moved towards the next, in the middle of the
     * row.
     */
    private void scrollToCurrentTab() {
        if (currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        // Adds the scrolled part of the tab's width. For example, offset 0.5 on a 200px tab adds
        // 100px.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        // A tab at 400 that is 200 wide, with offset 0.5 in a 1080px view, gives 500 - 440 = 60.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(newScrollX, 0), 0);
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        // Colours by currentTab, which mid-drag is the page at the left of the scroll rather than
        // the selected one.
        updateTitleColors();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Touches only title colours. Icons stay as they are.
     */
    private void updateTitleColors() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            TextView title = (TextView) tab.getChildAt(tab.getChildCount() - 1);
            title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is already shifted by the scroll, so tab positions work here without
        // adjustment.
        super.onDraw(canvas);
        if (currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(currentTab);
        View title = tab.getChildAt(tab.getChildCount() - 1);
        // The bar spans the title, not the padded tab. The title's position is relative to its
        // tab, hence the tab's left is added.
        float left = tab.getLeft() + title.getLeft();
        float right = tab.getLeft() + title.getRight();
        if (currentPositionOffset > 0 && currentTab < tabsContainer.getChildCount() - 1) {
            LinearLayout nextTab = (LinearLayout) tabsContainer.getChildAt(currentTab + 1);
            View nextTitle = nextTab.getChildAt(nextTab.getChildCount() - 1);
            float nextLeft = nextTab.getLeft() + nextTitle.getLeft();
            float nextRight = nextTab.getLeft() + nextTitle.getRight();
            // Slides towards the next title. With offset 0.25, left 100 and next left 300, left
            // becomes 150.
            left += currentPositionOffset * (nextLeft - left);
            right += currentPositionOffset * (nextRight - right);
        }
        indicatorPaint.setColor(indicatorColor);
        float bottom = getHeight();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    private float dp2px(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
}
