package com.qbafb.ibrarybasic.vlayout;

import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;

/**
 * The app's staggered (waterfall) section helper: vlayout's StaggeredGridLayoutHelper, set up by
 * the caller with setLane, setHGap, setVGap, setPadding and setBgColor.
 */
public class CustomStaggeredHelper extends StaggeredGridLayoutHelper {

    public CustomStaggeredHelper() {
        super();
    }
}
