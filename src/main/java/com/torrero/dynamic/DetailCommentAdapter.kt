/*
 * Binds each comment row in the dynamic detail list and sends taps back to the host
 * DynamicDetailActivity by writing its public fields before acting. A row tap makes that comment
 * the reply target and opens the keyboard on send_edt. A tap on the reply count opens
 * CommentDetailActivity. A tap on the like icon stores the row position and calls the presenter.
 */
package com.torrero.dynamic

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.dralevan.libres.FaceBookImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.torrero.R
import com.torrero.dynamic.entity.CommentBean
import com.torrero.other.PersonInfoActivity
import com.mdem.emotionlib.util.SpanStringUtils
import com.qbafb.ibrarybasic.ThemeUtils
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter

class DetailCommentAdapter(private val activity: DynamicDetailActivity
                                        , private val linearLayoutHelper: LinearLayoutHelper, context: Context, layoutHelper: LayoutHelper, layoutResId: Int, data: MutableList<CommentBean>, variableId: Int) : BaseDelegateAdapter<CommentBean>(context, layoutHelper, layoutResId, data, variableId) {
    override fun convert(holder: BaseViewHolder, data: CommentBean, position: Int) {
        // pid and p_one_id both get this comment's id, so the next reply is aimed at this comment,
        // and replyClickPos records the tapped row.
        holder.itemView.setOnClickListener {
            activity.pid = data.id
            activity.p_one_id = data.id
            activity.replyClickPos = position
            activity.findViewById<EditText>(R.id.send_edt).requestFocus()
            KPSwitchConflictUtil.showKeyboard(activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.panel_root), activity.findViewById<EditText>(R.id.send_edt))
            // The text is cleared, so a half-typed reply to another comment is dropped. The hint
            // becomes the reply string plus the author's nickname and a full-width colon.
            activity.findViewById<EditText>(R.id.send_edt).setText("")
            activity.findViewById<EditText>(R.id.send_edt).hint = activity.getString(R.string.str_reply) + data.author_nickname + "："
        }
        val img = holder.getView<FaceBookImageView>(R.id.img_avatar)
        img.loadUrl(data.author_img)
        holder.setText(R.id.tv_name, data.author_nickname)
        holder.setText(R.id.tv_time, data.create_time)
        holder.setText(R.id.tv_num, data.like_num)

        // 描述内容
        val tv_content = holder.getView<TextView>(R.id.tv_content)
        val reply = SpanStringUtils.convertEmotionString(activity.context, tv_content, data.content)
        tv_content.text = reply
        val replyNum = holder.getView<TextView>(R.id.tv_more_reply)
        replyNum.text = data.reply_num

        // Only an empty reply_num string hides the link. Any other value, "0" included, stays
        // visible and is shown as-is.
        if (data.reply_num.isEmpty()) {
            replyNum.visibility = View.GONE
        } else {
            replyNum.visibility = View.VISIBLE
        }

        // clickPos is stored before launch. The comment id and the activity's materialId go as
        // extras, and the result returns to the activity under request code 22.
        replyNum.setOnClickListener {
            activity.clickPos = position
            activity.startActivityForResult(Intent(activity.context, CommentDetailActivity::class.java).putExtra("id", data.id).putExtra("material_id", activity.materialId), 22)
        }

        val imgDz = holder.getView<ImageView>(R.id.img_dz)

        // Only "0" counts as not liked. Any other value, such as "1", shows the blue icon with the
        // theme tint, and a tap then sends "del".
        if (data.is_do_like != "0") {
            imgDz.setImageResource(R.mipmap.ic_dz_blue)
            ThemeUtils.setThemeColor(activity.context, imgDz)
        } else {
            imgDz.setImageResource(R.mipmap.ic_dz)
            ThemeUtils.setThemeColor(activity.context, imgDz, "#666666")
        }

        // The icon is not changed here. The tap only sets clickPos and isDzComment on the activity
        // and asks the presenter to add or remove the like with type "comment".
        imgDz.setOnClickListener {
            activity.clickPos = position
            activity.isDzComment = true
            activity.presenter.dz(data.id, "comment", if (data.is_do_like == "0") "add" else "del")
        }
        img.setOnClickListener {
            // A user_id of "0" makes the avatar tap do nothing. Any other id opens
            // PersonInfoActivity.
            if (data.user_id != "0")
                PersonInfoActivity.start(activity, data.user_id)

        }
    }

}
