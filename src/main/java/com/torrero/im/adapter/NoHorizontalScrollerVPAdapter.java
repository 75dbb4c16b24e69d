/*
 * Feeds a ViewPager with a fixed list of fragments, one per page. Positions map directly to list
 * indexes. A null list gives zero pages.
 */
package com.torrero.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 表情面板 ViewPager 的适配器：每页一个 Fragment
 */
public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {
    private List<Fragment> datas;

    /**
     * The list is stored, not copied, so changes made to it later are seen by the adapter.
     */
    public NoHorizontalScrollerVPAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment stored at that index, not a new one. FragmentPagerAdapter calls
        // getItem only for positions it has not yet created, and keeps those fragments afterwards.
        return datas.get(position);
    }

    @Override
    public int getCount() {
        // Treats a null list as empty, so the pager shows nothing instead of failing.
        return datas == null ? 0 : datas.size();
    }
}
