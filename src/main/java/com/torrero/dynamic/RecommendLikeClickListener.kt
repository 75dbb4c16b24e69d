/*
 * Asks the detail activity's presenter to like or unlike a recommended item of type "material",
 * passing the item's adapter position.
 */
package com.torrero.dynamic

import android.view.View

import com.torrero.dynamic.entity.RecomendBean

class RecommendLikeClickListener(private val adapter: RecommendAdapter, private val item: RecomendBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // An is_do_like value of "0" sends "add"; any other value sends "del".
        adapter.activity.presenter.dzRecommond(item.id, "material", if (item.is_do_like == "0") "add" else "del", position)
    }
}
