/*
 * Opens AllCommentActivity from the adapter's activity with its materialId, and the result returns
 * under request code 32.
 */
package com.torrero.dynamic

import android.content.Intent
import android.view.View

class MoreCommentClickListener(private val adapter: MoreCommentAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.startActivityForResult(Intent(adapter.activity, AllCommentActivity::class.java).putExtra("materialId", adapter.activity.materialId), 32)
    }

}
