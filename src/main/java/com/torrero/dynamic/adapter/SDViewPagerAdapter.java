/*
 * Serves pages straight from the supplied fragment list, with titles taken from a parallel list at
 * the same index.
 */
package com.torrero.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/***
 *  ViewPage 适配器
 */
public class SDViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager manager;
    private List<String> titleDataList;

    public SDViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> mTitlDatas) {
        super(fm);
        manager = fm;
        this.fragments = fragments;
        titleDataList = mTitlDatas;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list every page title is empty; otherwise the title list needs at least as
        // many entries as fragments, or get throws IndexOutOfBoundsException.
        if (titleDataList == null) {
            return "";
        }
      return  titleDataList.get(position);

    }


}
