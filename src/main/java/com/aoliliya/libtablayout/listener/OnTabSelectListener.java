package com.aoliliya.libtablayout.listener;

/**
 * Taps on the tabs of a CommonTabLayout: onTabSelect when the tapped tab becomes the current one,
 * onTabReselect when it already was.
 */
public interface OnTabSelectListener {

    /**
     * Only a tap calls this. CommonTabLayout.setCurrentTab does not.
     */
    void onTabSelect(int position);

    void onTabReselect(int position);
}
