/*
 * Shows the detail screen for one material. A header, up to three comments, a "more comments" row,
 * a recommendations title and a two-column grid of recommended items are stacked as delegate
 * adapters in one RecyclerView driven by VirtualLayoutManager. Each onResume or pull-to-refresh
 * asks the presenter for the detail; notifyHeadView stores it and requests comment page 1,
 * notifyCommentList keeps the first three comments and requests recommendations, and
 * notifyRecomendList fills the grid. The bottom bar switches between the like/comment counters and
 * an input with a send button and emoji panel, while pid and p_one_id hold the reply target. Like
 * changes and new comments are posted on EventBus.
 */
package com.torrero.dynamic

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.lbsd.sharesdklib.BaseShare
import com.torrero.R
import com.torrero.base.BaseActivity
import com.torrero.dynamic.entity.CommentBean
import com.torrero.dynamic.entity.DynamicDetailBean
import com.torrero.dynamic.entity.RecomendBean
import com.torrero.dynamic.iview.DetailIView
import com.torrero.dynamic.presenter.DynamicDetailPresenter
import com.torrero.eventbus.CommentNumNotify
import com.torrero.eventbus.DZNotify
import com.torrero.shop.ShopActivity2
import com.torrero.util.CommonUtils
import com.torrero.util.SoftBoardListenerUtil
import com.torrero.view.MorePopupWindow
import com.torrero.view.OneKeyShareDialog
import com.torrero.view.ShareDialog
import com.torrero.wechatutil.AppInfo
import com.torrero.wechatutil.AppVersionUtils
import com.torrero.wechatutil.OneKeyShareHelper
import com.mdem.emotionlib.EmotionPluginsFragment
import com.mdem.emotionlib.util.SpanStringUtils
import com.qbafb.ibrarybasic.DensityUtil
import com.qbafb.ibrarybasic.SpfUtils
import com.qbafb.ibrarybasic.ThemeUtils
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter
import com.qbafb.ibrarybasic.vlayout.CustomStaggeredHelper

import kotlinx.android.synthetic.main.activity_dynamic_detail.*

import org.greenrobot.eventbus.EventBus

class DynamicDetailActivity : BaseActivity(), DetailIView, EmotionPluginsFragment.OnFragmentInteractionListener {


    /**
     * Shared with the RecyclerView so the sections can reuse views; setViewPool caps how many
     * recycled views each view type keeps.
     */
    private var viewPool: RecyclerView.RecycledViewPool? = null
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * "0" means not liked and "1" means liked. It is assigned only by notifyHeadView and flipped
     * by notifyDzNum.
     */
    private lateinit var isDoLike: String
    /**
     * Index into commentList that notifyDzNum and onActivityResult update; nothing in this class
     * assigns it.
     */
    internal var clickPos: Int = 0
    internal lateinit var presenter: DynamicDetailPresenter
    internal var materialId: String? = null
    private lateinit var emotionPluginsFragment: EmotionPluginsFragment
    private lateinit var recomandList: ArrayList<RecomendBean>
    private lateinit var commentList: ArrayList<CommentBean>
    /**
     * Set true before each detail request; notifyCommentList replaces the comment list only while
     * it is true, then clears it.
     */
    private var isRefresh: Boolean = false
    private var commentListAdapter: BaseDelegateAdapter<*>? = null
    private var tjListAdapter: BaseDelegateAdapter<*>? = null
    internal lateinit var shareHelper: OneKeyShareHelper
    private lateinit var shareDialog: ShareDialog
    internal lateinit var oneKeyShareDialog: OneKeyShareDialog
    /**
     * Starts from the header's comment_num and is increased locally by comment(), so the counter
     * updates without a reload.
     */
    internal var commentNum: Int = 0
    internal var customLink: String? = null
    /**
     * Row in commentList whose reply count notifyCommentReplyNum overwrites.
     */
    internal var replyClickPos: Int = 0
    /**
     * Reset to 1 by notifyHeadView and advanced by getTotalPages.
     */
    private var pageIndex: Int = 0
    /**
     * Reply target sent with presenter.comment together with p_one_id; "0" for both means a
     * top-level comment on the material, and every path that returns the input to that mode resets
     * both.
     */
    internal var pid: String = "0"
    internal var p_one_id: String = "0"
    /**
     * Chooses what notifyDzNum updates: the comment row at clickPos when true, the header like
     * button when false.
     */
    internal var isDzComment: Boolean = false
    private var widthPixels: Int = 0
    private var allreplyNumTv: TextView? = null
    private var shareNum: TextView? = null
    private var lpd: LinearLayout? = null
    private var cnumTv: TextView? = null
    private var onekeyShare: TextView? = null
    private var moreCommentAdapter: BaseDelegateAdapter<*>? = null
    private var headAdapter: BaseDelegateAdapter<*>? = null
    private var morePopupWindow: MorePopupWindow? = null
    private lateinit var detailBean: DynamicDetailBean
    internal lateinit var baseShare: BaseShare

    override fun getLayoutId(): Int {
        // The translucent status bar flag is set before the layout is returned, so the content
        // view is created with it in place.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        var decorView = window.getDecorView()
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        return R.layout.activity_dynamic_detail
    }

    override fun initView() {
        cnumTv = findViewById(R.id.cnum)
        findViewById<LinearLayout>(R.id.ldz).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.relnum).setOnClickListener(this)
        findViewById<ImageView>(R.id.ss).setOnClickListener(this)

        layoutManager = VirtualLayoutManager(context)
        rv_dynamic_detail.layoutManager = layoutManager
        viewPool = RecyclerView.RecycledViewPool()
        rv_dynamic_detail.setRecycledViewPool(viewPool)
        delegateAdapter = DelegateAdapter(layoutManager, false)
        rv_dynamic_detail.adapter = delegateAdapter
        send_edt.hint = getString(R.string.str_say_something)
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context))
        btn_send.setOnClickListener(this)
        ThemeUtils.setThemeColorWithShape(context, btn_send)

        initKeyBord()

        // While the keyboard shows, the counter bar is replaced by the emoji toggle; onHide
        // decides whether to restore the bar.
        SoftBoardListenerUtil.setListener(this, object : SoftBoardListenerUtil.OnSoftKeyBoardChangedListener {
            override fun onShow(showHeight: Int) {
                linnum.visibility = View.GONE
                plus_iv.visibility = View.VISIBLE

            }

            override fun onHide(hideHeight: Int) {
                // panel_root not GONE means the emoji panel is still occupying the keyboard area,
                // so both are closed only if the input still has focus.
                if (panel_root.visibility != View.GONE) {
                    if (send_edt.hasFocus()) {
                        KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root)
                        if (btn_send.visibility == View.GONE) {
                            linnum.visibility = View.VISIBLE
                            plus_iv.visibility = View.GONE
                        }
                    }
                } else {
                    // btn_send is GONE only while the input is empty (see the text watcher in
                    // bindView), so an unsent draft keeps the input mode.
                    if (btn_send.visibility == View.GONE) {
                        if (TextUtils.isEmpty(btn_send?.getText())) {
                            pid = "0"
                            p_one_id = "0"
                            btn_send?.setHint(getString(R.string.str_say_something))
                        }
                        linnum.visibility = View.VISIBLE
                        plus_iv.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun initKeyBord() {
        // Emoji picks and its delete key reach this activity through setSelection and
        // dispatchKeyEvent.
        emotionPluginsFragment = EmotionPluginsFragment.newInstance()
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_emotionview_main, emotionPluginsFragment)
        ft.addToBackStack(null)
        ft.commit()

        KeyboardUtil.attach(this, panel_root)

        // plus_iv toggles between the emoji panel and the keyboard. Focus is cleared when the
        // panel opens so the focus listener below does not raise the keyboard over it, and focus
        // is restored when switching back.
        KPSwitchConflictUtil.attach(panel_root, plus_iv, send_edt, object : KPSwitchConflictUtil.SwitchClickListener {
            override fun onClickSwitch(switchToPanel: View?, switchON: Boolean) {
                if (switchON) {
                    send_edt.clearFocus()
                } else {
                    send_edt?.requestFocus()
                }
            }
        })

        // Any touch on the list drops the reply target and closes input; returning false lets
        // scrolling and item clicks proceed normally.
        rv_dynamic_detail.setOnTouchListener { v: View?, event: MotionEvent? ->
            pid = "0"
            p_one_id = "0"
            send_edt.hint = getString(R.string.str_say_something)
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root)
            false
        }

        //输入框获取焦点时点亮软键盘
        send_edt?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    CommonUtils.showInput(send_edt)
                }
            }
        })
    }


    /**
     * Integer.valueOf throws on a non-numeric count. Otherwise pageIndex advances until it equals
     * the total: with pageIndex 1 and num "3" it becomes 2, and at 3 it stays.
     */
    override fun getTotalPages(num: String) {
        val totalPage = Integer.valueOf(num)
        if (pageIndex == totalPage) {
            commentList.size
        } else {
            pageIndex++
        }
    }

    override fun initData() {
        var dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        widthPixels = dm.widthPixels
        // Half the screen width minus 30 px, with integer division before the conversion: 1080 px
        // gives (1080-30)/2 = 525.0, and 1081 px also gives 525.0.
        viewWidth = ((widthPixels - 30) / 2).toFloat()
        baseShare = BaseShare(context)
        commentList = ArrayList<CommentBean>()
        recomandList = ArrayList<RecomendBean>()
        // Extras written by start(); if they are absent these are null, and the presenter calls
        // guarded by let are skipped.
        materialId = intent.getStringExtra("material_id")
        customLink = intent.getStringExtra("custom_link")
        presenter = DynamicDetailPresenter(context, this, wx_user_id)
        oneKeyShareDialog = OneKeyShareDialog(context)
        shareHelper = OneKeyShareHelper(context)

        shareDialog = ShareDialog(this, false)
        shareDialog.setClickListener(object : ShareDialog.OnDialogClickListener {
            override fun onItemClick(position: Int) {
                // The positions follow the ShareDialog's item order; positions 0 and 1 only
                // forward to BaseShare, which setShareData has already filled.
                when (position) {
                    0 -> {
                        baseShare.share2WX()
                    }
                    1 -> {
                        baseShare.share2WXFriend()
                    }
                    2 ->{
                        // The suffix must match the share URL built in setShareData. detailBean is
                        // set only by notifyHeadView, so nothing is copied before the header loads.
                        if (this@DynamicDetailActivity::detailBean.isInitialized) {
                            CommonUtils.copyText(context, detailBean.share_link + "?scheme.com.torrero")
                            Toast.makeText(context,getString(R.string.str_copy_success), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }
        })
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.ldz -> {
                isDzComment = false
                // isDzComment is cleared so notifyDzNum updates the header like, not a comment
                // row. The like is sent only once notifyHeadView has set isDoLike.
                if (::isDoLike.isInitialized) materialId?.let {
                    presenter
                        .dz(it, "material", if (isDoLike == "0") "add" else "del")
                }
            }
            // Sends the trimmed text with the current reply target; the result comes back through
            // comment() or notifyCommentReplyNum.
            R.id.btn_send -> {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root)
                materialId?.let {
                    var comentcontent = send_edt?.text.toString()
                    presenter.comment(it, pid, p_one_id, comentcontent.trim())
                }
            }
            // Opens the keyboard for a new top-level comment, so any pending reply target is
            // cleared first.
            R.id.relnum -> {
                pid = "0"
                p_one_id = "0"
                send_edt.requestFocus()
                KPSwitchConflictUtil.showKeyboard(panel_root, send_edt)
                send_edt.hint = getString(R.string.str_say_something)
            }
            R.id.ss -> {
                shareDialog.show()
            }
            R.id.lpd -> {
                customLink?.let { ShopActivity2.start(this, it) }
            }
        }
    }

    /**
     * Sends a DEL key-down to the input, which deletes the character or emoji span before the
     * cursor as a hardware backspace would.
     */
    override fun dispatchKeyEvent() {
        send_edt.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }


    /**
     * The list is made visible here, so it appears once the recommendations have arrived.
     */
    override fun notifyRecomendList(recomendBeans: List<RecomendBean>) {
        recomandList?.clear()
        recomandList?.addAll(recomendBeans)
        if (null != tjListAdapter) {
            tjListAdapter?.notifyDataSetChanged()
        }
        if (rv_dynamic_detail.visibility == View.GONE) {
            rv_dynamic_detail.visibility = View.VISIBLE
        }
    }


    /**
     * Flips the like flag locally and takes the count string from the server. position must be a
     * valid index into recomandList, or get throws.
     */
    override fun notifyDzRecommond(string: String, position: Int) {
        var recomendBean = recomandList[position]
        if (recomendBean.is_do_like == "0") {
            recomendBean.is_do_like = "1"
        } else {
            recomendBean.is_do_like = "0"
        }
        recomendBean.like_num = string
        if (null != tjListAdapter) {
            tjListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only a refresh replaces the comments: with 5 received, subList(0, 3) keeps items 0 to 2.
     * Every response, refresh or not, then requests recommendations, which keeps the header,
     * comments and grid loading in that order.
     */
    override fun notifyCommentList(commentBeans: List<CommentBean>) {
        if (isRefresh) {
            isRefresh = false
            commentList?.clear()
            if (commentBeans.size > 3) {
                commentList?.addAll(commentBeans.subList(0, 3))
            } else {
                commentList?.addAll(commentBeans)
            }

            refreshLayout.isRefreshing = false
            if (null != commentListAdapter) {
                commentListAdapter?.notifyDataSetChanged()
            }
        }
        presenter.requestRecommendData(materialId)
    }

    /**
     * The server supplies the new count, while the liked flag is flipped locally on the assumption
     * that the toggle succeeded.
     */
    override fun notifyDzNum(num: String) {
        if (isDzComment) {
            var commentBean = commentList.get(clickPos)
            commentBean.like_num = num
            if (commentBean.is_do_like == "0") {
                commentList.get(clickPos).is_do_like = "1"
            } else {
                commentList.get(clickPos).is_do_like = "0"
            }
            rv_dynamic_detail.adapter?.notifyDataSetChanged()
        } else {
            if (isDoLike == "0") {
                isDoLike = "1"
                imgdz.setImageResource(R.mipmap.ic_dz_blue)
                ThemeUtils.setThemeColor(context, imgdz)
            } else {
                isDoLike = "0"
                imgdz.setImageResource(R.mipmap.ic_dz)
                ThemeUtils.setThemeColor(context, imgdz,"#999999")
            }
            znum.text = num

            // Carries the new count and state keyed by materialId so other screens listing this
            // material can update.
            EventBus.getDefault().post(DZNotify(num, materialId, isDoLike))
        }

    }


    /**
     * comment_num.toInt() throws on a non-numeric value. detailBeans keeps exactly this one bean
     * for the head adapter and for comment(), and storing it also sets detailBean, which the
     * copy-link and one-key share paths read.
     */
    override fun notifyHeadView(detailBean: DynamicDetailBean) {
        commentNum = detailBean.comment_num.toInt()
        detailBeans.clear()
        detailBeans?.add(detailBean)
        if (headAdapter != null) {
            headAdapter?.notifyDataSetChanged()
        }
        if (moreCommentAdapter != null) {
            moreCommentAdapter?.notifyDataSetChanged()
        }
        customLink = detailBean.custom_link
        this.detailBean = detailBean
        isDoLike = detailBean.is_do_like
        znum.text = detailBean.like_num
        if (isDoLike == "0") {
            imgdz.setImageResource(R.mipmap.ic_dz)
        } else {
            imgdz.setImageResource(R.mipmap.ic_dz_blue)
            ThemeUtils.setThemeColor(context, imgdz)
        }
        // Each header load restarts comment paging at page 1.
        pageIndex = 1
        materialId?.let { presenter.requestCommentData(it, pageIndex) }

        cnumTv?.text = "" + commentNum
    }

    /**
     * Uses the first image, falling back to the stored "app_icon" value (empty default) when there
     * are none. The "?scheme.com.torrero" suffix must match the copied link in initData.
     */
    override fun setShareData(detailBean: DynamicDetailBean) {
        if (detailBean.images.size == 0) {
            baseShare.setImageUrl(SpfUtils.get(context, "app_icon", "") as String)
        } else {
            baseShare.setImageUrl(detailBean.images[0].url)
        }
        baseShare.setTitle(detailBean.title)
        baseShare.setIntroduce(detailBean.content)
        baseShare.setShareUrl(detailBean.share_link + "?scheme.com.torrero")
    }

    override fun toast(toast: String) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }

    override fun getCommentNum(num: String) {

    }

    /**
     * Adapters are added in display order, top to bottom. This needs initData to have created
     * commentList and recomandList. The trailing numbers 1 to 5 match the view types passed to
     * setViewPool.
     */
    override fun initAdapter() {
        val singleLayoutHelper1 = SingleLayoutHelper()

        headAdapter = DetailHeadAdapter(this, singleLayoutHelper1, context, singleLayoutHelper1, R.layout.head_dynamic_detail, detailBeans, 1)
        setViewPool(1, 1)
        mAdapters?.add(headAdapter as BaseDelegateAdapter<*>)


        val linearLayoutHelper = LinearLayoutHelper()
        commentListAdapter = DetailCommentAdapter(this, linearLayoutHelper, context, linearLayoutHelper, R.layout.item_dynamic_detail, commentList, 2)
        setViewPool(2, commentList.size)
        mAdapters?.add(commentListAdapter as BaseDelegateAdapter<*>)

        val singleLayoutHelper6 = SingleLayoutHelper()
        // A one-element placeholder list so the single-row adapter renders exactly one title row.
        val storeTitles = ArrayList<String>()
        storeTitles.add("")
        moreCommentAdapter = MoreCommentAdapter(this, singleLayoutHelper6, storeTitles, context, singleLayoutHelper6, R.layout.head_more_com, storeTitles, 3)
        setViewPool(3, 1)
        mAdapters?.add(moreCommentAdapter as BaseDelegateAdapter<*>)

        val singleLayoutHelper5 = SingleLayoutHelper()
        val tjTitles = ArrayList<String>()
        tjTitles.add("")
        val tjTitleAdapter = TjTitleAdapter(this, singleLayoutHelper5, tjTitles, context, singleLayoutHelper5, R.layout.layout_tj_title, tjTitles, 4)
        setViewPool(4, 1)
        mAdapters?.add(tjTitleAdapter)

        // two-column staggered list of recommended items
        val staggeredGridLayoutHelper = CustomStaggeredHelper()
        staggeredGridLayoutHelper.setLane(2)
        // 5 dp side padding and 5 dp gaps between the two lanes and between rows.
        staggeredGridLayoutHelper.setPadding(DensityUtil.dip2px(context, 5f), 0, DensityUtil.dip2px(context, 5f), 0)
        staggeredGridLayoutHelper.setVGap(DensityUtil.dip2px(context, 5f))
        staggeredGridLayoutHelper.setHGap(DensityUtil.dip2px(context, 5f))
        tjListAdapter = RecommendAdapter(this, staggeredGridLayoutHelper, context, staggeredGridLayoutHelper, R.layout.item_dynamic, recomandList, 5)
        setViewPool(5, recomandList.size)
        mAdapters?.add(tjListAdapter as BaseDelegateAdapter<*>)

    }

    /**
     * One-element holder for the current detail, shared by reference with the head adapter, so
     * clear/add in notifyHeadView followed by a notify refreshes it.
     */
    private val detailBeans = ArrayList<DynamicDetailBean>()

    private fun setViewPool(viewType: Int, viewCount: Int) {
        viewPool?.setMaxRecycledViews(viewType, viewCount)
    }

    /**
     * Filled by initAdapter and handed to delegateAdapter in bindView, so initAdapter must run
     * first.
     */
    private var mAdapters: MutableList<DelegateAdapter.Adapter<*>> = ArrayList<DelegateAdapter.Adapter<*>>()
    private var layoutManager: VirtualLayoutManager? = null

    /**
     * Installs the stacked sections built by initAdapter into the single DelegateAdapter.
     */
    override fun bindView() {
        delegateAdapter?.setAdapters(mAdapters)
        delegateAdapter?.notifyDataSetChanged()

        // "iSee" stores isFirstClickOneKeyShare = false before sharing, while continueToRemind
        // shares without storing it.
        oneKeyShareDialog.setListener(object : OneKeyShareDialog.OnBindClickListener {
            override fun iSee() {
                SpfUtils.put(context, "isFirstClickOneKeyShare", false)
                oneKeyShare()
            }

            override fun continueToRemind() {
                oneKeyShare()
            }
        })

        send_edt?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {

            }

            // The send button is shown only while the field has text; keyboard onHide treats a
            // GONE button as an empty input.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                if (s.length > 0) {
                    btn_send.visibility = View.VISIBLE
                } else {
                    btn_send.visibility = View.GONE
                }
            }
        })

        // Pull-to-refresh follows the same reload path as onResume.
        refreshLayout.setOnRefreshListener {
            isRefresh = true
            presenter.requestDynamicDetailData(materialId)
        }

        morePopupWindow = MorePopupWindow(this@DynamicDetailActivity)
        mm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                morePopupWindow?.show(mm)
            }
        })

    }

    /**
     * Reloads on every resume, including the first, so returning from another screen refreshes
     * counts and comments.
     */
    override fun onResume() {
        super.onResume()
        isRefresh = true
        presenter.requestDynamicDetailData(materialId)
    }

    override fun requestFail() {
    }

    override fun onNetStatusChange(netStatus: Boolean) {
    }

    override fun showNullLayout(visible: Int) {
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        KPSwitchConflictUtil.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    internal var viewWidth: Float? = null
    /**
     * Request code 22 returns a reply count as the "replynum" extra, which is formatted into the
     * row label at clickPos.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                22 -> {
                    var replyNum = data?.getIntExtra("replynum", 0)
                    commentList[clickPos].reply_num = "" + replyNum + "条回复>"
                    rv_dynamic_detail.adapter?.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * Called after a reply is posted: returns the bar to counter mode, clears the target and text,
     * and writes the new count into the row at replyClickPos.
     */
    override fun notifyCommentReplyNum(replyNum: String) {
        linnum.visibility = View.VISIBLE
        plus_iv.visibility = View.GONE
        pid = "0"
        p_one_id = "0"
        send_edt.setText("")
        send_edt.hint = getString(R.string.str_say_something)
        commentList.get(replyClickPos).reply_num = replyNum
        rv_dynamic_detail.adapter?.notifyDataSetChanged()
    }

    /**
     * The new comment goes to the top of the list. detailBeans.get(0) requires notifyHeadView to
     * have run, and updating its comment_num lets the header and more-comments row redraw the
     * count.
     */
    override fun comment(commentBean: CommentBean) {
        linnum.visibility = View.VISIBLE
        plus_iv.visibility = View.GONE
        pid = "0"
        p_one_id = "0"
        send_edt.setText("")
        commentList.add(0, commentBean)
        //刷新导航栏--评论数 刷新头部信息
        commentNum += 1
        var detailBean = detailBeans.get(0)
        detailBean.comment_num = "" + commentNum

        commentListAdapter?.notifyDataSetChanged()
        moreCommentAdapter?.notifyDataSetChanged()
        cnumTv?.text = "" + commentNum

        // Broadcasts the new total keyed by materialId for other screens.
        EventBus.getDefault().post(CommentNumNotify(commentNum.toString(), materialId))

    }

    /**
     * Inserts the emoji name at the cursor and re-renders the whole text as spans. With "ab", the
     * cursor at 1 and "[a]", the text becomes "a[a]b" and the cursor moves to 1 + 3 = 4.
     */
    override fun setSelection(emotionName: String, emotion_map_type: Int) {
        var index = send_edt.getSelectionStart()
        var sbf = StringBuilder(send_edt.getText().toString())
        sbf.insert(index, emotionName)
        var content = sbf.toString()
        send_edt.setText(SpanStringUtils.getEmotionContent(emotion_map_type, context, send_edt, content))
        send_edt.setSelection(index + emotionName.length)
    }

    /**
     * Back first closes the emoji panel or keyboard and finishes only when they are already
     * hidden.
     */
    override fun onBackPressed() {
        if (panel_root.visibility == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root)
        } else {
            finish()
        }
    }


    /**
     * An empty result from getAppInfo(context, 1) is reported as the app not being installed.
     * Otherwise detailBean's image URLs, its content and the first app's versionName go to the
     * share helper, so the header must have loaded.
     */
    fun oneKeyShare() {
        val appInfo: List<AppInfo> = AppVersionUtils.getAppInfo(context, 1)
        if (appInfo.size == 0) {
            Toast.makeText(context, getString(R.string.str_wx_not_installed), Toast.LENGTH_SHORT).show()
            return
        }

        var images: MutableList<String> = ArrayList()
        for (bean in detailBean.images) {
            images.add(bean.url)
        }
        shareHelper.startOneKeyShare(0, images, detailBean.content, appInfo[0].versionName)
    }

    /**
     * Builds the launch intent with the two extras that initData reads back by the same keys.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity, material_id: String, custom_link: String) {
            var snap = Intent(activity, DynamicDetailActivity::class.java)
            snap.putExtra("material_id", material_id)
            snap.putExtra("custom_link", custom_link)
            activity.startActivity(snap)
        }
    }
}
