/*
 * Pages through a prebuilt list of ImageViews. instantiateItem adds the view at a position and
 * returns that same view as its key. isViewFromObject therefore compares by identity, and
 * destroyItem removes the view by position. A null list reports zero pages.
 */
package com.torrero.start;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private List<ImageView> viewList;

    GuidePageAdapter(List<ImageView> list) {
        viewList = list;
    }

    @Override
    public int getCount() {
        if (viewList != null) {
            return viewList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // The view stays in the list, so instantiateItem can add it back later.
       container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }


}
