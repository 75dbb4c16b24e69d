package com.torrero.util;

import android.view.View;

/**
 * Receives the clicks that CommonUtils.rxClicks lets through: at most one a second per view.
 */
public interface OnRxClicksListener {
    /**
     * Called on the thread the click arrives on; rxClicks sets no scheduler.
     */
    void rxClick(View v);
}
