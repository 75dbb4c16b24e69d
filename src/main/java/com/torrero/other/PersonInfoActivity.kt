/*
 * Shows another user's profile page, with a two-tab pager and a text box whose keyboard can switch
 * to an emotion panel. `initData` stores the `user_id` extra and creates the model, and `bindView`
 * then uses both. `bindView` fires the profile request and builds the tabs and pages. The
 * request's callback later fills the header views and decides which action buttons show. A click
 * on one button posts a request, and a click on the other opens a message screen.
 */
package com.torrero.other

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.aoliliya.libtablayout.listener.CustomTabEntity
import com.aoliliya.libtablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrero.R
import com.torrero.application.CommonParams
import com.torrero.base.BaseActivity
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.me.entity.InfoBean
import com.torrero.me.entity.TabEntity
import com.torrero.msg.MsgDetailActivity
import com.torrero.network.ICallBack
import com.torrero.util.CommonUtils
import com.torrero.util.SoftBoardListenerUtil
import com.mdem.emotionlib.EmotionPluginsFragment
import com.mdem.emotionlib.util.SpanStringUtils
import com.qbafb.ibrarybasic.ThemeUtils

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_person_info.*

import org.json.JSONObject

class PersonInfoActivity: BaseActivity(), EmotionPluginsFragment.OnFragmentInteractionListener {
    /**
     * Pager pages in tab order; `MyPagerAdapter` reads this list live, so it holds two entries
     * only after `bindView` has run.
     */
    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()
    private var model: IBaseModel?=null
    private var user_id: String = ""
    private lateinit var emotionPluginsFragment: EmotionPluginsFragment
    /**
     * Stays null until the profile request succeeds, so the message button passes a null nickname
     * if tapped before then.
     */
    private var infoBean: InfoBean? = null
    /**
     * Filled once in `bindView`; a second `bindView` call would append duplicate tabs.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun onNetStatusChange(netStatus: Boolean) {
    }

    override fun getLayoutId(): Int {
        // Besides returning the layout, this clears the decor view's `systemUiVisibility` to 0 and
        // makes the status bar translucent.
        val decorView = window
                .decorView
        val option = 0

        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)//设置透明

        return R.layout.activity_person_info
    }

    override fun initView() {
        tzgz.setOnClickListener(this)
        lnsx.setOnClickListener(this)
        initKeyBord()
    }

    /**
     * Puts the emotion fragment into `fl_emotionview_main` and links `panel_root`, `plus_iv` and
     * `send_edt` so that the keyboard and the emotion panel take turns.
     */
    private fun initKeyBord() { //初始化键盘
        emotionPluginsFragment = EmotionPluginsFragment.newInstance()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fl_emotionview_main, emotionPluginsFragment)
        // The transaction goes on the back stack, yet `onBackPressed` calls `finish()` rather than
        // super, so Back never pops this entry.
        transaction.addToBackStack(null)
        transaction.commit()
        KeyboardUtil.attach(this, panel_root)
        //键盘与表情切换
        KPSwitchConflictUtil.attach(panel_root, plus_iv, send_edt, object : KPSwitchConflictUtil.SwitchClickListener {
            override fun onClickSwitch(view: View?, switchToPanel: Boolean) {
                // Moving focus off the edit box when the panel opens, and back when it closes,
                // keeps the focus listener below from raising the keyboard over the panel.
                if (switchToPanel) {
                    send_edt.clearFocus()
                } else {
                    send_edt.requestFocus()
                }
            }
        })

        vp_body.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                send_edt.hint = "说点什么吧…"
            }
            false
        }


        send_edt.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus)
                CommonUtils.showInput(send_edt)

        }

        SoftBoardListenerUtil.setListener(this, object : SoftBoardListenerUtil.OnSoftKeyBoardChangedListener {
            override fun onShow(showHeight: Int) { //键盘显示
            }

            override fun onHide(hideHeight: Int) { //键盘关闭
                // Leaves the panel alone unless it is showing and the edit box has focus;
                // otherwise it closes both panel and keyboard.
                if (panel_root.visibility == View.GONE || !send_edt.hasFocus())
                    return
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root)//关闭键盘和表情加
            }
        })
    }

    /**
     * Inserts the emotion name at the cursor, re-spans the whole text and moves the cursor past
     * the insert, e.g. text "ab", cursor 1, name "[x]" gives "a[x]b" with the cursor at 1+3=4.
     */
    override fun setSelection(emotionName: String, emotion_map_type: Int) {  //表情回调
        val start: Int = send_edt.selectionStart
        val str = StringBuilder(send_edt.text.toString())
        str.insert(start,emotionName)
        send_edt.setText(SpanStringUtils.getEmotionContent(emotion_map_type, context, send_edt, str.toString()))
        send_edt.setSelection(start+emotionName.length)
    }

    /**
     * Sends a single `KEYCODE_DEL` down event, so the edit box deletes as if the hardware delete
     * key were pressed.
     */
    override fun dispatchKeyEvent() {  //点击表情键盘删除按钮回调
        send_edt.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    override fun initData() {
        // `user_id` must be set here before `bindView`, because both the request and the fragments
        // read it.
        user_id = intent.getStringExtra("user_id")
        model = BaseModelImpl()

    }

    companion object {
         /**
          * Launch point; the `user_id` extra it writes is the one `initData` reads.
          */
         @JvmStatic fun start(activity: Activity, user_id: String) {
            val intent = Intent(activity, PersonInfoActivity::class.java)
            intent.putExtra("user_id", user_id)
            activity.startActivity(intent)
        }
    }

    fun getFragments():ArrayList<Fragment>{
        return fragments
    }

    fun getTitles():ArrayList<String>{
        return titles
    }

    /**
     * The request is asynchronous, so the header fills in after the tabs and pager below are
     * already built.
     */
    override fun bindView() {
        requestPersonCenterData()
        tab_layouts.setIndicatorColor(ThemeUtils.getThemeColor(context))
        tab_layouts.setTextSelectColor(ThemeUtils.getThemeColor(context))
        tab_layouts.setTextUnselectColor(Color.parseColor("#FF1A1A1A"))
        tab_layouts.setIndicatorWidth(41F)
        tab_layouts.setTabSpaceEqual(true)
        tab_layouts.setOnTabSelectListener(object : OnTabSelectListener {
            // Tab taps drive the pager, and `onPageSelected` drives the tab back, keeping the two
            // in step both ways.
            override fun onTabSelect(position: Int) {
                vp_body.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        val mTitles = arrayOf("动态", "关于TA")

        for (title in mTitles) {
            mTabEntities.add(TabEntity(title, 0, 0))
        }
        tab_layouts.setTabData(mTabEntities)

        // Page 0 and page 1 line up with the titles "动态" and "关于TA" added above.
        fragments.add(ShareFragment.newInstance(user_id))
        fragments.add(InfoFragment.newInstance(user_id))

        val fm: FragmentManager = supportFragmentManager
        val adapter = MyPagerAdapter(fm)
        vp_body.adapter = adapter
        vp_body.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                tab_layouts.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        vp_body.currentItem = 0
    }

    private fun requestPersonCenterData(){
        val map = CommonParams.getInstance().map
        // Both ids go in the shared params map, so the server knows the viewer and the viewed
        // user.
        map["wx_user_id"] = wx_user_id
        map["user_id"] = user_id
        // If `model` is still null, the `?.` skips the request and no callback runs.
        model?.doCachePostData("https://api.mall.example/index/personCenter?v=v16", map, object : ICallBack {
            override fun onSuccess(success: String?) {
                val jsonObj = JSONObject(success)
                // Success is the string "1"; any other status shows the server's `msg` as a toast.
                if (jsonObj.getString("status") == "1") {
                    val gson = Gson()
                    infoBean = gson.fromJson(jsonObj.getJSONObject("data").toString(),
                            object : TypeToken<InfoBean>() {}.type)
                    bgfac.loadUrl(infoBean?.bg_img)
                    rghead.loadUrl(infoBean?.headimgurl)
                    mtname.text=infoBean?.nickname
                    // Exactly one of `nan`/`nv` stays visible for "男" or "女"; any other value,
                    // null included, hides both.
                    if(infoBean?.sex  == "男")
                        nv.visibility = View.GONE
                    else if(infoBean?.sex  == "女")
                        nan.visibility = View.GONE
                    else{
                        nan.visibility = View.GONE
                        nv.visibility = View.GONE
                    }
                    city.text=infoBean?.city
                    // An empty or null city hides the view instead of leaving a blank line.
                    if(TextUtils.isEmpty(infoBean?.city)){
                        city.visibility= View.GONE
                    }else{
                        city.visibility= View.VISIBLE
                    }
                    level.text=infoBean?.level
                    // On one's own profile both action buttons are hidden; otherwise `lnsx` shows,
                    // and `tzgz` shows only when `is_friends` is not "1".
                    if(user_id==wx_user_id){
                        tzgz.visibility=View.GONE
                        lnsx.visibility=View.GONE
                    }else{
                        lnsx.visibility=View.VISIBLE
                        tzgz.visibility=     if(infoBean?.is_friends=="1") View.GONE else View.VISIBLE
                    }
                }
                else showToast(jsonObj.getString("msg"))
            }

            override fun onFailed(errorMsg: String?) {
                showToast(errorMsg)
            }
        })
    }

    override fun widgetClick(v: View?) {
           when(v?.id){
               R.id.tzgz->{
                   // Same shared params map as the profile request, here with `friends_id` set to
                   // the viewed user.
                   var map = CommonParams.getInstance().map
                   map["wx_user_id"] = wx_user_id
                   map["friends_id"] = user_id
                   model?.doPostData("https://api.mall.example/index/doFriends?v=v16", map, object : ICallBack {
                       override fun onSuccess(success: String?) {
                           val jsonObj = JSONObject(success)
                           if (jsonObj.getString("status") == "1") {
                               // Hiding `tzgz` on success matches the state the profile load gives
                               // when `is_friends` is "1".
                               tzgz.visibility=View.GONE
                           }
                           else showToast(jsonObj.getString("msg"))
                       }

                       override fun onFailed(errorMsg: String?) {
                           showToast(errorMsg)
                       }
                   })
               }
               R.id.lnsx->{
                   // Passes `infoBean?.nickname`, which is null if the profile has not loaded yet.
                   MsgDetailActivity.start(this@PersonInfoActivity, user_id,infoBean?.nickname)
               }
           }
    }
    override fun onBackPressed() {
        // The first Back press only closes an open panel or keyboard, and a later one finishes the
        // activity.
        if (panel_root.visibility == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root)
        } else {
            finish()
        }
    }
    private inner class MyPagerAdapter : FragmentPagerAdapter {

        constructor(fm: FragmentManager) : super(fm)

        /**
         * `position` comes from the pager, which asks for no more than `getCount()` pages, so it
         * always indexes an existing entry.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }
}
