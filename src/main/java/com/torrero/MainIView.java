/*
 * Declares the screen callbacks MainPresenter invokes as its requests finish, passing the parsed
 * results.
 */
package com.torrero;

import com.torrero.base.IBaseView;
import com.torrero.wechatutil.AppVersionBean;

import java.util.List;

public interface MainIView extends IBaseView{
    //初始化界面
    void initDefault();

    void initModel();
    void getTabImgList(List<IndexSetBean.MenuSettingBean> list);

    void getAppVersion(AppVersionBean bean);

    void showBindView(boolean bl);

    void goShopActivity(String default_url);

    void getLoggdDataAndJudge(LoggedSyncBean bean);

    /**
     * MainPresenter calls one of these two after each successful logged-sync response.
     */
    void theCurrentVersionIsLightweight();

    void theCurrentVersionIsStandard();
}
