/*
 * Declares one callback that gives the login view a DisplaySetBean.
 */
package com.torrero.start.iview;

import com.torrero.base.IBaseView;
import com.torrero.start.entity.DisplaySetBean;

public interface LoginIView extends IBaseView {
    void getDisplaySetDataAndNotifyUI(DisplaySetBean displaySetBean);
}
