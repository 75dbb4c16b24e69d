/*
 * Opens the detail screen that matches the tapped recommendation. Thumbs whose is_video is exactly
 * "1" go to VideoDetailActivity; all others go to DynamicDetailActivity. Both receive the item id
 * and custom_link.
 */
package com.torrero.dynamic

import android.view.View

import com.torrero.dynamic.entity.RecomendBean

class RecommendThumbClickListener(private val adapter: RecommendAdapter, private val item: RecomendBean) : View.OnClickListener {
    override fun onClick(v: View) {

        if (item.thumb.is_video == "1") {
            VideoDetailActivity.start(adapter.activity, item.id, item.custom_link)
        } else {
            DynamicDetailActivity.start(adapter.activity, item.id, item.custom_link)
        }
    }
}
