/*
 * View callbacks HomePresenter drives: parsed home data, failures, message time and reminder text,
 * like counts, subscription collection, and the choice of layout mode.
 */
package com.torrero.home.iview;

import com.torrero.base.IBaseView;
import com.torrero.home.entity.HomeDataBean;

import io.reactivex.disposables.Disposable;

public interface HomeIView extends IBaseView {

    void getHomeDataAndNotifyUI(HomeDataBean bean);

    void requestFail();

    void addDisposable(Disposable disposable);

    void getWelcome_msg();

    void setTimeTv(String newTime);

    void showReminderText(String word);

    void notifyDzNum(String num, int position);

    void initDefault();

    void initModel();
}
