/*
 * Renders the single "more comments" row of the detail screen's delegate-adapter layout. Each bind
 * reads the hosting activity's commentNum to pick the label, then attaches a
 * MoreCommentClickListener that holds this adapter.
 */
package com.torrero.dynamic

import android.content.Context
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.torrero.R
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter

class MoreCommentAdapter(val activity: DynamicDetailActivity, private val moreCommentHelper: SingleLayoutHelper, private val list: ArrayList<*>, context: Context, layoutHelper: LayoutHelper, layoutResId: Int, data: List<String>, viewType: Int) : BaseDelegateAdapter<String>(context, layoutHelper, layoutResId, data, viewType) {
    override fun convert(helper: BaseViewHolder, item: String, position: Int) {
        val tvAllNum = helper.getView<TextView>(R.id.tv_all_num)
        // Only a count of exactly 0 shows str_to_comment; any other value, negative included,
        // shows str_view_all_comment.
        if (activity.commentNum == 0) {
            tvAllNum.text = activity.getString(R.string.str_to_comment)
        } else {
            tvAllNum.text = activity.getString(R.string.str_view_all_comment)
        }
        // A new listener is set on every bind, replacing any earlier one on a recycled item view.
        helper.itemView.setOnClickListener(MoreCommentClickListener(this))
    }

}
