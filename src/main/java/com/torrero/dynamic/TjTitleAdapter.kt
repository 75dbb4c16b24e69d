/*
 * Binds the single title row of the recommendation section. It fills no views and only attaches a
 * TjTitleClickListener, which reads activity back from this adapter to start the next screen.
 */
package com.torrero.dynamic

import android.content.Context

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter

class TjTitleAdapter(val activity: DynamicDetailActivity, private val tjTitleHelper: SingleLayoutHelper,
                     private val lists: ArrayList<*>, context: Context, layoutHelper: LayoutHelper, layoutResId: Int, data: List<String>, viewType: Int) : BaseDelegateAdapter<String>(context, layoutHelper, layoutResId, data, viewType) {
    override fun convert(helper: BaseViewHolder, item: String, position: Int) {
        // The listener is recreated on each bind; the row has no other content to update.
        helper.itemView.setOnClickListener(TjTitleClickListener(this))
    }

}
