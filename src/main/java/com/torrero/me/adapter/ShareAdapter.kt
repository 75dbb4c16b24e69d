/*
 * Binds each ShareBean to a list row. It fills a four-cell image grid through
 * NineGridViewClickAdapter, writes year, month and day labels, a shortened title, and a line with
 * comment and like counts. The date labels are first shown or hidden by the item's isGoneYear and
 * isGoneDate flags. If the item's date matches the system date, the month is hidden and the day
 * reads 今天. Only the public constructor can be called from outside, and it sets the Activity
 * context that convert needs before any row is bound.
 */
package com.torrero.me.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.dralevan.libres.ninegrid.FourGridView
import com.dralevan.libres.ninegrid.ImageInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrero.NineGridViewClickAdapter
import com.torrero.R
import com.torrero.me.entity.ShareBean
import com.torrero.util.CommonUtils
import com.qbafb.ibrarybasic.TimeUtils

class ShareAdapter private constructor(layoutResId: Int, datas: List<ShareBean>)
    : BaseQuickAdapter<ShareBean, BaseViewHolder>(layoutResId, datas){

    private lateinit var context: Activity
    private lateinit var datas:ArrayList<ShareBean>

    constructor(layoutResId: Int, datas: ArrayList<ShareBean>, context: Activity)
    :this(layoutResId,datas){
        this.context=context
        this.datas=datas
    }

    override fun convert(helper: BaseViewHolder, item: ShareBean) {
        // A new grid adapter is built on every bind. Each image's url becomes an ImageInfo
        // bigImageUrl, and an empty images list gives an empty grid.
        val mNineGridViewAdapter = NineGridViewClickAdapter(context, object : ArrayList<ImageInfo>() {
            init {
                this.clear()
                for (bean in item.images) {
                    val info = ImageInfo()
                    info.bigImageUrl = bean.url
                    this.add(info)
                }
            }
        })
        helper.getView<FourGridView>(R.id.four_gd).setAdapter(mNineGridViewAdapter)

        val tv_year=helper.getView<TextView>(R.id.tv_year)
        tv_year.setText(item.year+"年")

        val month=helper.getView<TextView>(R.id.month)
        month.setText(item.month+"月")

        val day=helper.getView<TextView>(R.id.day)
        day.setText(item.day)

        val title=helper.getView<TextView>(R.id.tt)
        // CommonUtils.subString cuts the title at 29 characters when the row shows images and at
        // 41 when it has none.
        if (item.images.size>0){
            title.setText(CommonUtils.subString(item.title,29))
        }else{
            title.setText(CommonUtils.subString(item.title,41))
        }

        val comment_num=helper.getView<TextView>(R.id.num)
        comment_num.setText("评论 "+item.comment_num+" · 点赞 "+item.like_num)

        if (item.isGoneYear){
            tv_year.visibility=View.GONE
        }else{
            tv_year.visibility=View.VISIBLE
        }
        if (item.isGoneDate){
            // INVISIBLE keeps the space of the month and day labels in the layout, while the year
            // uses GONE and gives up its space.
            month.visibility=View.INVISIBLE
            day.visibility=View.INVISIBLE
        }else{
            month.visibility=View.VISIBLE
            day.visibility=View.VISIBLE
        }
        // Entries dated today show "今天" instead of month and day
        if (item.year == TimeUtils.getSysYear().toString()
                &&item.month == (if (TimeUtils.getSysMonth()<10) "0"+TimeUtils.getSysMonth().toString() else TimeUtils.getSysMonth().toString())
                &&item.day == TimeUtils.getSysDay().toString()){
            // Only the month is zero-padded. If the system month is 3 and the day is 5, the item
            // matches only with month "03" and day "5" in the current year.
            month.visibility=View.GONE
            day.text ="今天"
        }else{
            // Row views are reused, so a month hidden when the view last showed today's item is
            // made visible again here, unless this item hides its date.
            if (!item.isGoneDate){
                month.visibility=View.VISIBLE
            }
            day.text =item.day
        }
    }
}
