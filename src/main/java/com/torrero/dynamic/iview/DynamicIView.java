/*
 * Callbacks that DynamicPresenter calls: one feed page, its page count, request failure, and a
 * like count paired with the clicked item position.
 */
package com.torrero.dynamic.iview;

import com.torrero.base.IBaseView;
import com.torrero.dynamic.entity.DynamicBean;

public interface DynamicIView extends IBaseView{
    void getDynamicDataAndNotifyUI(DynamicBean data);//获取数据并通知更新主页UI
    void getTotalPage(String totalPages);
    void requestFail();
    void notifyDzNum(String likeNum, int clickPosition);
}
