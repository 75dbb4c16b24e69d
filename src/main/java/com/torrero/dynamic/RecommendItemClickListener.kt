/*
 * Opens ShopActivity2 with the tapped recommendation's custom_link, using the adapter's hosting
 * activity as the context.
 */
package com.torrero.dynamic

import android.view.View

import com.torrero.dynamic.entity.RecomendBean
import com.torrero.shop.ShopActivity2

class RecommendItemClickListener(private val adapter: RecommendAdapter, private val item: RecomendBean) : View.OnClickListener {
    override fun onClick(v: View) {
        ShopActivity2.start(adapter.activity,item.custom_link)

    }
}
