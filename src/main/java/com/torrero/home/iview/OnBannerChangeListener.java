/*
 * Callback receiving a banner item's title text together with its image view.
 */
package com.torrero.home.iview;

import com.dralevan.libres.FaceBookImageView;

public interface  OnBannerChangeListener {
    void onItemChange(String titleStr, FaceBookImageView img);
}
