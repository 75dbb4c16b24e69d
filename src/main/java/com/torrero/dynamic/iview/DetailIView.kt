/*
 * Declares the callbacks a dynamic-detail screen implements to receive its header data,
 * recommendation and comment lists, like counts, comment and page totals, reply counts, failure
 * and empty-state signals, and share data.
 */
package com.torrero.dynamic.iview

import com.torrero.base.IBaseView
import com.torrero.dynamic.entity.CommentBean
import com.torrero.dynamic.entity.DynamicDetailBean
import com.torrero.dynamic.entity.RecomendBean

interface DetailIView:IBaseView {
    fun notifyHeadView(detailBean: DynamicDetailBean)
    fun notifyRecomendList(data: List<RecomendBean>)
    fun notifyCommentList(data: List<CommentBean>)
    fun notifyDzNum(num: String)
    fun getCommentNum(num:String)
    fun getTotalPages(num: String)
    fun requestFail()
    fun notifyDzRecommond(url:String,posi:Int)
    fun notifyCommentReplyNum(num:String)
    fun showNullLayout(onOrOf:Int)
    fun comment(comModel:CommentBean)
    fun setShareData(detailBean: DynamicDetailBean)
}
