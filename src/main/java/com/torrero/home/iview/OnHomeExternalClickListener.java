/*
 * Single callback that reports a home item click by its title string.
 */
package com.torrero.home.iview;

public interface OnHomeExternalClickListener {
    void onItemClick(String title);
}
