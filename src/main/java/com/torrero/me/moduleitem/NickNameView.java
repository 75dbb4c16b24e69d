/*
 * Lets the presenter tell the nickname screen to return its result and close.
 */
package com.torrero.me.moduleitem;

import com.torrero.base.IBaseView;

public interface NickNameView extends IBaseView {
    void back();
}
