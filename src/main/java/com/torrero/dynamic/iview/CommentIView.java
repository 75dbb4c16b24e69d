/*
 * Callbacks that CommentDetailPresenter calls on the second-level comment screen: loaded comment
 * detail, like success, and a newly posted child comment.
 */
package com.torrero.dynamic.iview;

import com.torrero.base.IBaseView;
import com.torrero.dynamic.entity.CommentDetailBean;

/**
 * 动态页面：详情页二级评论页面
 */
public interface CommentIView extends IBaseView{
    void notify(CommentDetailBean bean);//通知数据到列表
    void dzSuccess();//通知点赞成功
    void comment(CommentDetailBean.ChildrenBean bean);//通知评论成功
}
