/*
 * Callbacks through which ShopPresenter hands parsed server results, or the next step to take, to
 * the shop screen.
 */
package com.torrero.shop.iview;

import com.torrero.LoggedSyncBean;
import com.torrero.base.IBaseView;
import com.torrero.shop.entity.ShopInitBean;

public interface ShopIView extends IBaseView {
    void getShopInitData(ShopInitBean shopBean);
    void getWFXData(String url);
    void getLoggdDataAndJudge(LoggedSyncBean loggedSyncBean);
    /**
     * needToBindWx and doNotNeedToBindWx are mutually exclusive outcomes of
     * ShopPresenter.judgeBindWX.
     */
    void needToBindWx(LoggedSyncBean loggedSyncBean);
    void doNotNeedToBindWx(LoggedSyncBean loggedSyncBean);
    void enterWithNewUser();

    void judgeNewUserVisible(String enable);
}
