package com.aoliliya.libtablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * One tab of a CommonTabLayout: its title and, optionally, its icons (0 for a tab without icon).
 */
public interface CustomTabEntity {

    /**
     * Text shown as the tab's title.
     */
    String getTabTitle();

    /**
     * 0 when the tab has no icon. An icon view is made when either icon is not 0.
     */
    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
