/*
 * Binds each recommended post in the staggered grid. It fills the like and comment counts and
 * sizes the cover from its width-to-height ratio against the activity's viewWidth. It loads the
 * cover, or a placeholder, through Glide, renders emoticon spans in the title and tints the like
 * icon by the item's like state. Three listeners are built on every bind with this adapter and the
 * item; they handle taps on the lpd view, the whole item and the rlyls like area. The like
 * listener also receives the adapter position.
 */
package com.torrero.dynamic

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.torrero.R
import com.torrero.dynamic.entity.RecomendBean
import com.mdem.emotionlib.util.SpanStringUtils
import com.qbafb.ibrarybasic.DensityUtil
import com.qbafb.ibrarybasic.ThemeUtils
import com.qbafb.ibrarybasic.glide.GlideApp
import com.qbafb.ibrarybasic.glide.GlideRoundTransform
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter
import com.qbafb.ibrarybasic.vlayout.CustomStaggeredHelper

class RecommendAdapter(val activity: DynamicDetailActivity, private val tjListHelper: CustomStaggeredHelper, context: Context, layoutHelper: LayoutHelper, layoutResId: Int, data: List<RecomendBean>, viewType: Int) : BaseDelegateAdapter<RecomendBean>(context, layoutHelper, layoutResId, data, viewType) {
    override fun convert(helper: BaseViewHolder, item: RecomendBean, position: Int) {
        val lpd = helper.getView<LinearLayout>(R.id.lpd)
        lpd.setOnClickListener(RecommendItemClickListener(this, item))
        helper.setText(R.id.rn, item.like_num)
                .setText(R.id.cnum, item.comment_num)
        ThemeUtils.setThemeColorLeftCorner(activity.context, helper.getView<View>(R.id.lpd))

        DensityUtil.dip2px(activity.context, 239f)
        // Fallback height of 173dp, kept when the item has no cover or no usable ratio.
        var imgHeight = DensityUtil.dip2px(activity.context, 173f).toFloat()
        //计算图片宽高比
        if (!TextUtils.isEmpty(item.thumb.cover)) {
            // An empty cover_width or cover_height string counts as 0, and a non-numeric one makes
            // toFloat throw. For a 600 by 800 cover the ratio is 600 / 800 = 0.75.
            val imgWidthHeightX = (if (item.thumb.cover_width == "") "0" else item.thumb.cover_width).toFloat() /
                    (if (item.thumb.cover_height == "") "0" else item.thumb.cover_height).toFloat()
            // The height scales the view width by the ratio: a viewWidth of 360px with a ratio of
            // 0.75 gives 360 / 0.75 = 480px. A ratio of 0, or NaN from 0 / 0, fails the > 0 test
            // and keeps the fallback height.
            imgHeight = if (activity.viewWidth != null) (if (imgWidthHeightX > 0f) activity.viewWidth!! / imgWidthHeightX else imgHeight) else 0f
        }
        val reLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                imgHeight.toInt())
        val itemImg = helper.getView<ImageView>(R.id.fcb)
        itemImg.layoutParams = reLayoutParams
        // FIT_XY stretches the bitmap to fill the computed box, so the ratio above decides the
        // shape that is shown.
        itemImg.scaleType = ImageView.ScaleType.FIT_XY

        // Items with no cover get the bundled placeholder without the rounded-corner transform;
        // real covers are rounded by GlideRoundTransform.
        if (TextUtils.isEmpty(item.thumb.cover))
            GlideApp
                    .with(activity.context)
                    .load(R.mipmap.ic_dt_nullbg)
                    .into(itemImg)
        else
            GlideApp
                    .with(activity.context)
                    .load(item.thumb.cover)
                    .apply(RequestOptions.bitmapTransform(GlideRoundTransform(activity.context)))
                    .into(itemImg)

        val ct = helper.getView<TextView>(R.id.ct)
        // Emoticon codes in the title are turned into spans before the text is set.
        val ctStr = SpanStringUtils.convertEmotionString(activity.context, ct, item.title)
        ct.text = ctStr

        val dz = helper.getView<ImageView>(R.id.rly)
        // Only the exact string "1" counts as liked. Any other value gets the plain icon tinted
        // grey.
        if (item.is_do_like == "1") {
            dz.setImageResource(R.mipmap.ic_dz_blue)
            ThemeUtils.setThemeColor(activity.context, dz)
        } else {
            dz.setImageResource(R.mipmap.ic_dz)
            ThemeUtils.setThemeColor(activity.context, dz, "#999999")
        }

        val im_video = helper.getView<ImageView>(R.id.imgvideo)
        // GONE rather than INVISIBLE, so a non-video item's play badge takes up no space.
        im_video.visibility = if (item.thumb.is_video == "1") View.VISIBLE else View.GONE

        // Rebinding a recycled view replaces these listeners, so each tap uses the item that is
        // currently bound.
        helper.itemView.setOnClickListener(RecommendThumbClickListener(this, item))
        helper.getView<LinearLayout>(R.id.rlyls).setOnClickListener(RecommendLikeClickListener(this, item, position))

    }
}
