/*
 * Adapts a title and two drawable resource ids to the tab library's CustomTabEntity interface. The
 * layout reads the three values through the getters, and nothing here changes them after
 * construction.
 */
package com.torrero.me.entity;

import com.aoliliya.libtablayout.listener.CustomTabEntity;

/**
 * A tab of a CommonTabLayout: a title and its two icons (0 for none).
 */
public class TabEntity implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
