/*
 * Experience-value screen with a collapsing header that shows the user's total and a ViewPager
 * holding a single ExpDeFragment tab. initView styles the header, initData builds the pager and
 * bindView fetches the total. bindView posts page 1 of the same getExpLog request the fragment
 * makes, but reads only data.exp for the header. As a result, the first page is requested twice:
 * once here and once by the fragment.
 */
package com.torrero.me.moduleitem

import android.graphics.Color
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.dralevan.libres.R
import com.torrero.application.CommonParams
import com.torrero.base.BaseActivity
import com.torrero.base.BaseModelImpl
import com.torrero.dynamic.adapter.SDViewPagerAdapter
import com.torrero.network.ICallBack
import com.qbafb.ibrarybasic.ThemeUtils

import org.json.JSONObject

class ExpDetailActivity : BaseActivity() {
    private var tv_title: TextView? = null
    /**
     * Only initData appends to it, so one call leaves exactly one title matching the one fragment.
     */
    val titles = ArrayList<String>()

    override fun getLayoutId(): Int {
        return com.torrero.R.layout.activity_exp_detail
    }

    override fun initView() {
        tv_title = findViewById(R.id.tv_title)
        tv_title?.text ="经验值明细"

        findViewById<CollapsingToolbarLayout>(com.torrero.R.id.collaps).apply {
            // Scrim and expanded title use the transparent colour so the header content stays
            // visible while expanded; only the collapsed title is drawn, in white.
            setStatusBarScrimColor(ContextCompat.getColor(this@ExpDetailActivity.context, com.torrero.R.color.colorTrans))
            setContentScrimResource(com.torrero.R.color.colorTrans)
            setExpandedTitleColor(ContextCompat.getColor(this@ExpDetailActivity.context, com.torrero.R.color.colorTrans))
            setCollapsedTitleTextColor(Color.WHITE)
        }

        // The total takes the app theme colour, which ThemeUtils reads from the context.
        findViewById<TextView>(com.torrero.R.id.expvalue).setTextColor(ThemeUtils.getThemeColor(context))
    }

    override fun initData() {
        // The fragment list and the titles list are filled side by side, one entry each, so each
        // page lines up with its tab title.
        val lists = ArrayList<Fragment>()
        lists.add(ExpDeFragment())
        titles.add("经验值收入")
        val adapter = SDViewPagerAdapter(supportFragmentManager, lists, titles)
        findViewById<ViewPager>(com.torrero.R.id.vp).adapter = adapter
        findViewById<ViewPager>(com.torrero.R.id.vp).currentItem = 0
    }

    override fun bindView() {
        // The tv view gets a theme-coloured shape background through ThemeUtils, and its text is
        // then set to opaque white.
        ThemeUtils.setThemeColorWithShape(context, findViewById<TextView>(com.torrero.R.id.tv), 100, ThemeUtils.getThemeColor(context))
        findViewById<TextView>(com.torrero.R.id.tv).setTextColor(Color.parseColor("#FFFFFFFF"))

        var mbasemodle = BaseModelImpl()
        val params = CommonParams.getInstance().getMap()
        params.put("wx_user_id", wx_user_id)
        params.put("page", "1")
        mbasemodle.doCachePostData( "https://api.service.example/index/getExpLog?v=v16", params, object : ICallBack {
            override fun onSuccess(msg: String) {
                val obj = JSONObject(msg)
                if (obj.getString("status").equals("1")) {
                    val data = obj.getJSONObject("data")
                    // The exp value is shown exactly as the server sends it, with no formatting.
                    findViewById<TextView>(com.torrero.R.id.expvalue).text =data.getString("exp")
                } else {
                    showToast(obj.getString("msg"))
                }
            }

            override fun onFailed(errorMsg: String) {
                showToast(errorMsg)
            }
        })
    }

    override fun widgetClick(v: View?) {
    }

    override fun onNetStatusChange(netStatus: Boolean) {
    }
}
