/*
 * Builds the panel's whole view in code. It sizes cells of one width from the screen width, cuts
 * the set's names into pages, puts one GridView per page into a ViewPager of fixed height and adds
 * the dot row below it. A page-change listener keeps the dots in step with the pager. Each page's
 * item clicks go through emojiClickListener, which is read at tap time, so the listener may be set
 * after the view is built.
 */
package com.mdem.emotionlib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dralevan.libres.PageMenuIndicatorView;
import com.mdem.emotionlib.adapter.EmotionGridViewAdapter;
import com.mdem.emotionlib.adapter.PageMenuPagerAdapter;
import com.mdem.emotionlib.util.EmotionUtils;
import com.qbafb.ibrarybasic.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: the codes of one set in pages of 7 x 3 cells, each page ending with the delete
 * key, and a row of dots under the pages. The set comes from the argument EMOTION_MAP_TYPE
 * (the classic set when absent). A tap on a cell goes to the OnEmojiClickListener with the page's
 * adapter, the position on that page and the set.
 */
public class EmotiomComplateFragment extends BaseFragment {

    /**
     * Argument key read in onCreateView, holding an int set type from EmotionUtils.
     */
    private static final String EMOTION_MAP_TYPE = "EMOTION_MAP_TYPE";

    /**
     * COLUMNS and ROWS drive both the cell sizing and the page size, so changing one keeps the
     * grid and the pager's height in step.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;

    private OnEmojiClickListener emojiClickListener;

    public interface OnEmojiClickListener {
        void onItemClick(EmotionGridViewAdapter adapter, int position, int type);
    }

    public void setEmojiClickListener(OnEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int emotionMapType = getArguments() == null ? EmotionUtils.EMOTION_CLASSIC_TYPE
                : getArguments().getInt(EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F6F6F6"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int spacing = DensityUtil.dip2px(getActivity(), 6);
        // The width is shared by 7 cells and 8 gaps (both edges plus between cells): with a
        // 1080-pixel screen and 18-pixel spacing, (1080 - 144) / 7 = 133 by integer division,
        // leaving 5 pixels over; the page is then 133 * 3 + 18 * 4 = 471 pixels tall.
        int itemWidth = (metrics.widthPixels - spacing * (COLUMNS + 1)) / COLUMNS;
        int pageHeight = itemWidth * ROWS + spacing * (ROWS + 1);

        // Each page holds 20 codes and the delete key.
        int pageSize = COLUMNS * ROWS - 1;
        List<String> names = EmotionUtils.getEmotionNames(emotionMapType);
        List<GridView> pages = new ArrayList<>();
        // Steps by 20, so 45 names give pages 0-19, 20-39 and 40-44; subList returns views of
        // names, and an empty set gives no pages and no dots.
        for (int start = 0; start < names.size(); start += pageSize) {
            List<String> pageNames = names.subList(start, Math.min(start + pageSize, names.size()));
            pages.add(createPage(pageNames, itemWidth, spacing, emotionMapType));
        }

        ViewPager viewPager = new ViewPager(getActivity());
        // ViewPager does not size itself from its pages, so it gets exactly the height of three
        // rows and their gaps.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight));
        viewPager.setAdapter(new PageMenuPagerAdapter(pages));

        final PageMenuIndicatorView indicator = new PageMenuIndicatorView(getActivity());
        indicator.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.topMargin = spacing;
        indicatorParams.bottomMargin = spacing * 2;
        root.addView(indicator, indicatorParams);
        // One dot per page, set up before any page change can reach the listener.
        indicator.initIndicator(pages.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // A new pager opens on its first page.
            int oldPagerPos = 0;

            @Override
            public void onPageSelected(int position) {
                indicator.playByStartPointToNext(oldPagerPos, position);
                // Stored after the call so the next swipe starts from the page now shown.
                oldPagerPos = position;
            }
        });
        return root;
    }

    private GridView createPage(List<String> pageNames, int itemWidth, int spacing, final int emotionMapType) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        gridView.setColumnWidth(itemWidth);
        // NO_STRETCH keeps every column exactly itemWidth, the width the page height was computed
        // from.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(spacing, spacing, spacing, spacing);
        gridView.setGravity(Gravity.CENTER);
        // A transparent selector, so a pressed cell shows no highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(getActivity(), pageNames, itemWidth, emotionMapType);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap made while no listener is set is dropped; passing this page's adapter lets
                // the receiver turn the position on the page into a code.
                if (emojiClickListener != null) {
                    emojiClickListener.onItemClick(adapter, position, emotionMapType);
                }
            }
        });
        return gridView;
    }
}
