/*
 * Shows one comment with its replies and lets the user reply, like, and insert emotions from a
 * panel that swaps with the soft keyboard. initData reads the intent extras and builds the
 * presenter, and bindView asks it for the comment detail. The presenter answers through notify,
 * comment, dzSuccess and toast, so initView and initAdapter must already have run before notify,
 * which fills the header and the list. The fields pid and p_one_id hold the reply target between a
 * tap and the send click. The one list object is shared with the adapter, so every change to it
 * must be followed by an adapter notification.
 */
package com.torrero.dynamic

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.dralevan.libres.FaceBookImageView
import com.torrero.R
import com.torrero.base.BaseActivity
import com.torrero.dynamic.adapter.CommentDetailAdapter
import com.torrero.dynamic.entity.CommentDetailBean
import com.torrero.dynamic.iview.CommentIView
import com.torrero.dynamic.presenter.CommentDetailPresenter
import com.torrero.other.PersonInfoActivity
import com.torrero.util.CommonUtils
import com.mdem.emotionlib.EmotionPluginsFragment
import com.mdem.emotionlib.util.SpanStringUtils
import com.qbafb.ibrarybasic.ThemeUtils

import kotlinx.android.synthetic.main.activity_comment_detail.*

class CommentDetailActivity : BaseActivity(), CommentIView, EmotionPluginsFragment.OnFragmentInteractionListener {
    override fun onNetStatusChange(netStatus: Boolean) {

    }

    private var isReplyAdd = false
    private lateinit var emotionPluginsFragment: EmotionPluginsFragment
    private lateinit var list: ArrayList<CommentDetailBean.ChildrenBean>
    private var id_2 = ""
    private lateinit var presenter: CommentDetailPresenter
    private var pid = ""
    private var p_one_id = "0"
    private var materialId = ""
    private lateinit var adapter: CommentDetailAdapter
    private var replyNum = 0
    private lateinit var headView: View
    private lateinit var avatarImg: FaceBookImageView
    private lateinit var nameTv: TextView
    private lateinit var timeTv: TextView
    private lateinit var numTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var dzImg: ImageView
    private var isReplyLZ = true
    private lateinit var detail: CommentDetailBean
    private var currentCommentId: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_comment_detail
    }

    override fun initView() {
        val manager = LinearLayoutManager(this.context, OrientationHelper.VERTICAL, false)
        rv!!.layoutManager = manager
        headView = layoutInflater.inflate(R.layout.head_comment_detail, null)
        // The listener returns false, so the touch is not consumed and clicks inside the header,
        // such as the like button, still fire.
        headView.setOnTouchListener { v, event ->
            isReplyLZ = true
            // Touching the header makes the next reply target the top comment again, undoing any
            // target chosen from the list.
            pid = id_2
            send_edt.requestFocus()
            CommonUtils.showInput(send_edt)
            send_edt.hint = "说点什么吧…"


            false
        }
        btn_send.setOnClickListener(this)
        ThemeUtils.setThemeColorWithShape(context, btn_send)
        initHeadView(headView)
        initKeyBord()
    }

    /**
     * Init headView widget.
     */
    private fun initHeadView(v: View) {
        avatarImg = v.findViewById(R.id.img_avatar_head)
        nameTv = v.findViewById(R.id.tv_name)
        timeTv = v.findViewById(R.id.tv_time)
        numTv = v.findViewById(R.id.tv_num)
        contentTv = v.findViewById(R.id.tv_content)
        dzImg = v.findViewById(R.id.img_dz)
        v.findViewById<View>(R.id.lzz).setOnClickListener(this)

    }

    private fun initKeyBord() {
        emotionPluginsFragment = EmotionPluginsFragment.newInstance()
        // Puts the emotion picker into the panel container; the picker reports back through
        // dispatchKeyEvent and setSelection.
        supportFragmentManager.beginTransaction().replace(R.id.fl_emotionview_comment, emotionPluginsFragment).addToBackStack(null).commit()
        panel_root_comment.setIgnoreRecommendHeight(false)
        KeyboardUtil.attach(this@CommentDetailActivity, panel_root_comment)
        // The helper swaps between the emotion panel and the keyboard; focus leaves the input
        // while the panel shows and returns when the keyboard comes back.
        KPSwitchConflictUtil.attach(panel_root_comment, plus_iv, send_edt, object : KPSwitchConflictUtil.SwitchClickListener {
            override fun onClickSwitch(view: View, switchToPanel: Boolean) {
                if (switchToPanel) {
                    send_edt!!.clearFocus()
                } else {
                    send_edt!!.requestFocus()
                }
            }

        })
    }

    override fun initData() {
        id_2 = intent.getStringExtra("id")
        materialId = intent.getStringExtra("material_id")
        list = ArrayList()
        presenter = CommentDetailPresenter(context, this@CommentDetailActivity, wx_user_id)
        currentCommentId = intent.getStringExtra("currentCommentId")
    }

    override fun initAdapter() {
        adapter = CommentDetailAdapter(context, list)
        adapter.setOnItemClickListener { adapter, view, position ->
            isReplyLZ = false
            // Tapping a reply makes that reply's id the parent for the next send, and the hint
            // names its author.
            pid = list[position].id
            send_edt?.requestFocus()
            CommonUtils.showInput(send_edt)
            send_edt?.hint = "回复" + list[position].author_nickname + "："
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.img_avatar ->
                    if (list[position].user_id != "0") {
                        PersonInfoActivity.start(this@CommentDetailActivity, list[position].user_id)
                    }
                R.id.lz ->
                    presenter.dz(list[position].id, "comment", if (list[position].is_do_like == "0") "add" else "del", "list_item")
            }
        }
        rv!!.adapter = adapter
    }

    override fun bindView() {
        pid = id_2
        // p_one_id stays the top comment's id for every send, while pid may later point at a
        // single reply.
        p_one_id = pid
        send_edt.hint = "说点什么吧…"
        send_edt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The send button is visible only while the input holds text.
                if (s.isNotEmpty()) {
                    btn_send?.visibility = View.VISIBLE
                } else {
                    btn_send?.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        presenter.requestCommentDetail(id_2)
        avatarImg.setOnClickListener {
            // A user_id of "0" means there is no profile to open.
            if (detail.user_id != "0") {
                PersonInfoActivity.start(this@CommentDetailActivity, detail.user_id)
            }
        }

    }

    override fun notify(detail: CommentDetailBean) {
        this.detail = detail
        // toInt throws NumberFormatException if the server sends a reply_number that is not an
        // integer.
        replyNum = detail.reply_number.toInt()
        tv_title.text = "回复（${detail!!.reply_number}）"
        avatarImg.loadUrl(detail.author_img)
        nameTv.text = detail.author_nickname
        timeTv.text = detail.create_time
        numTv.text = detail.like_num
        val spanString = SpanStringUtils.convertEmotionString(context, contentTv, detail!!.content)
        contentTv.text = spanString
        if (detail.is_do_like == "0") {
            dzImg.setImageResource(R.mipmap.ic_dz)
            ThemeUtils.setThemeColor(context, dzImg, "#999999")
        } else {
            dzImg.setImageResource(R.mipmap.ic_dz_blue)
            ThemeUtils.setThemeColor(context, dzImg)
        }
        // The header is removed before it is added because every successful like calls notify
        // again, and a second add would show the header twice.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(headView)
        // The list is refilled in place rather than replaced, because the adapter holds this same
        // object.
        list!!.clear()
        list!!.addAll(detail.children)
        adapter.setNewData(list)
        if (currentCommentId != null) {
            for (i in list.indices) {
                if (list[i].id == currentCommentId) {
                    // The header sits at adapter position 0, so the reply at list index i is at
                    // position i + 1; a match at index 2 scrolls to 3. The loop does not stop
                    // early, so when ids repeat, the last match wins.
                    rv!!.scrollToPosition(i + 1)
                }
            }
        }
    }

    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.btn_send -> {
                // The panel and keyboard close before the request goes out; the reply arrives
                // later through comment.
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root_comment)
                presenter.comment(materialId, pid, p_one_id, send_edt.text.toString().trim())
            }
            R.id.lzz -> {
                // Likes the top comment, choosing "add" or "del" from the last loaded detail.
                presenter.dz(id_2, "comment", if (detail.is_do_like == "0") "add" else "del", "headView")
            }
        }
    }

    override fun comment(child: CommentDetailBean.ChildrenBean) {
        replyNum++
        tv_title.text = "回复（$replyNum）"
        isReplyLZ = true
        send_edt.setText("")
        // The new reply goes to the top of the list, which is adapter position 1 because of the
        // header.
        list.add(0, child)
        adapter.notifyItemInserted(1)
        // From here on, pressing back returns a result to the caller.
        isReplyAdd = true

    }

    override fun dzSuccess() {
        // Reloads the whole detail instead of changing one row, so like counts and icons come from
        // the server and the list is rebuilt by notify.
        presenter.requestCommentDetail(id_2)
    }

    override fun toast(toast: String) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }

    override fun dispatchKeyEvent() {
        // Sends a single DEL key down to the input, so the emotion panel's delete key erases like
        // the keyboard's.
        send_edt.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    override fun setSelection(emotionName: String, emotion_map_type: Int) {
        val currentPosition = send_edt.selectionStart
        val StingBuilder = StringBuilder(send_edt.text.toString())
        // The emotion name goes in at the cursor, and the whole text is then turned back into
        // spans so the emotion shows as an image.
        StingBuilder.insert(currentPosition, emotionName)
        send_edt.setText(SpanStringUtils.getEmotionContent(emotion_map_type,
                context, send_edt, StingBuilder.toString()))
        // Puts the cursor after the inserted name; with the cursor at 3 and a name 4 characters
        // long, it ends at 7.
        send_edt.setSelection(currentPosition + emotionName.length)
    }

    override fun onBackPressed() {
        // While the panel is open, back only closes it and the activity stays.
        if (panel_root_comment.visibility == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root_comment)
        } else {
            if (isReplyAdd) {
                val i = Intent()
                // The returned count is the current list size, which is the loaded replies plus
                // any added here.
                i.putExtra("replynum", list.size)
                setResult(Activity.RESULT_OK, i)
            }
            finish()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Passes the multi-window change to the panel helper so it can adjust its panel and
        // keyboard handling.
        KPSwitchConflictUtil.onMultiWindowModeChanged(isInMultiWindowMode)
    }
}
