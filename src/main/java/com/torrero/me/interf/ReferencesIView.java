/*
 * View callbacks for showing the bind state, reporting a successful bind and refreshing the UI
 * from a ReferencesBean.
 */
package com.torrero.me.interf;

import com.torrero.base.IBaseView;
import com.torrero.me.entity.ReferencesBean;

public interface ReferencesIView extends IBaseView {
    void showBindView(boolean isBind);
    void bindSuccess();
    void notifyUi(ReferencesBean referencesBean);
}
