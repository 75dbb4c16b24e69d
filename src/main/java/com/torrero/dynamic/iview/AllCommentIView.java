/*
 * Callbacks that AllCommentPresenter calls on the all-comments screen: like count, one page of
 * comments, a new top-level comment, reply count, last page number and comment total.
 */
package com.torrero.dynamic.iview;

import com.torrero.base.IBaseView;
import com.torrero.dynamic.entity.CommentBean;

import java.util.List;

/**
 * 动态页面：详情页评论查看更多
 */
public interface AllCommentIView extends IBaseView{
    void notifyDzNum(String likenum);//通知点赞数量
    void notifyCommentList(List<CommentBean> commentBeanList);//通知添加评论列表
    void comment(CommentBean bean);//通知添加评论
    void notifyCommentReplyNum(String num);//通知回复数量+1
    void getTotalPages(String totalPage);
    void getCommentNum(String num);
}
