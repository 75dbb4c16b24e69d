/*
 * When the title row is tapped, starts TJActivity from the detail activity and passes that
 * activity's materialId in the "material_id" extra.
 */
package com.torrero.dynamic

import android.content.Intent
import android.view.View

import com.torrero.other.TJActivity

class TjTitleClickListener(private val adapter: TjTitleAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.startActivity(Intent(adapter.activity, TJActivity::class.java)
                .putExtra("material_id", adapter.activity.materialId))
    }
}
