/*
 * Binds each string of the data list into the txq text view of a BaseDelegateAdapter item. Only
 * context, the layout helper, i, the data list and the layout id are passed to the superclass.
 */
package com.torrero.me.moduleitem

import android.content.Context

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.torrero.R
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter

class Titles2Adapter (activity: ExpActivity, linear: SingleLayoutHelper, titles2: ArrayList<*>, context: Context?, gridLayoutHelper: LayoutHelper, i: Int, datas: MutableList<String>, layoutID: Int ) : BaseDelegateAdapter<String>(context, gridLayoutHelper,i, datas ,layoutID) {

    /**
     * The row shows only the string itself; position does not affect the binding.
     */
    override fun convert(holder: BaseViewHolder, data: String, position: Int) {
        holder.setText(R.id.txq,data);
    }
}
