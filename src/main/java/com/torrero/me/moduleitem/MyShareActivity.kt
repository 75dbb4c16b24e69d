/*
 * Shows a paged list of ShareBean items fetched by POSTing a page number to a remote endpoint,
 * refreshing the whole list on pull-to-refresh or reconnect and appending on load-more. Each
 * response is parsed with Gson and walked in order to set goneYear and goneDate, so an item
 * repeating its predecessor's year, or month and day, hides that header. pageIndex and isRefresh
 * are shared by the refresh, load-more and network-change triggers, and request's callback uses
 * them to choose between replacing and appending. initData must run before initAdapter, which
 * wraps datas, and initAdapter must run before bindView, which uses the adapter.
 */
package com.torrero.me.moduleitem

import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrero.R
import com.torrero.application.CommonParams
import com.torrero.base.BaseActivity
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.dynamic.DynamicDetailActivity
import com.torrero.dynamic.VideoDetailActivity
import com.torrero.me.adapter.ShareAdapter
import com.torrero.me.entity.ShareBean
import com.torrero.network.ICallBack
import com.qbafb.ibrarybasic.ThemeUtils
import com.qbafb.ibrarybasic.TimeUtils

import kotlinx.android.synthetic.main.activity_my_share.*

import org.json.JSONObject

/* 我的分享 */
class MyShareActivity : BaseActivity() {

    private lateinit var adapter: ShareAdapter
    private lateinit var datas: ArrayList<ShareBean>
    private lateinit var model: IBaseModel
    /**
     * Page number the next request asks for: set to 1 on refresh or reconnect, and raised by one
     * after each successful page until it reaches last_page.
     */
    private var pageIndex = 0
    /**
     * When true, the next successful response replaces datas; when false, it is appended after the
     * existing items.
     */
    private var isRefresh = false
    private var titleTv: TextView? = null

    override fun initView() {    // 初始化控件
        recycler_view.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
        titleTv = findViewById<TextView>(com.dralevan.libres.R.id.tv_title)
        titleTv?.text = "我的分享"
    }

    override fun initData() {
        model = BaseModelImpl()
        datas = ArrayList()
    }

    override fun initAdapter() {    // 设置适配器
        adapter = ShareAdapter(R.layout.item_layout_my_share, datas, this)
        // No argument is needed here because a successful page has already moved pageIndex on to
        // the page still to be loaded.
        adapter.setOnLoadMoreListener({
            request(pageIndex)
        }, recycler_view)
        recycler_view.adapter = adapter
    }

    override fun bindView() {    // 添加控件监听
        refresh.setColorSchemeColors(ThemeUtils.getThemeColor(context))
        refresh.setOnRefreshListener {
            isRefresh = true
            pageIndex = 1
            request(pageIndex)
        }

        // An item whose thumb.is_video is "1" opens the video detail screen; any other value opens
        // the dynamic detail screen. Both receive the item's id and custom_link.
        adapter.setOnItemClickListener { _, _, i ->
            if (datas[i].thumb.is_video == "1") {
                VideoDetailActivity.start(this@MyShareActivity, datas[i].id, datas[i].custom_link)
            } else {
                DynamicDetailActivity.start(this@MyShareActivity, datas[i].id, datas[i].custom_link)
            }

        }
    }

    override fun widgetClick(v: View) {
    }

    override fun onNetStatusChange(netStatus: Boolean) {
        if (netStatus) {
            // Regaining the network reloads page 1 only when nothing has been loaded yet; a list
            // already on screen is kept.
            if (datas.isEmpty()) {
                isRefresh = true
                pageIndex = 1
                request(pageIndex)
            }
        } else {
            progress?.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_share
    }

    fun request(index: Int) {
        // wx_user_id and the page number are written into the map that CommonParams returns, and
        // that map is the request body.
        val params = CommonParams.getInstance().map
        params["wx_user_id"] = wx_user_id
        params["page"] = index.toString()
        model.doPostData("https://api.shop.example/index/getMaterialLog?v=v16", params, object : ICallBack {
            override fun onSuccess(success: String) {
                progress?.visibility = View.GONE
                val json = JSONObject(success)
                if (json.getString("status") == "1") {
                    val gson = Gson()
                    val jsonObject = json.getJSONObject("data")
                    val items = jsonObject.getJSONArray("items")
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ShareBean objects rather than untyped maps.
                    val infoBeans: ArrayList<ShareBean> = gson.fromJson(items.toString(), object : TypeToken<ArrayList<ShareBean>>() {}.type)


                    // Which of the empty-state layout and the list is visible depends only on
                    // whether this one response had items.
                    if (infoBeans.isEmpty()) {
                        null_data_layout.visibility = View.VISIBLE
                        recycler_view.visibility = View.GONE
                    } else {
                        null_data_layout.visibility = View.GONE
                        recycler_view.visibility = View.VISIBLE
                    }
                    if (isRefresh) {
                        isRefresh = false
                        datas.clear()
                        for (i in infoBeans.indices) {
                            /*判断是否显示年头*/
                            if (i == 0) {
                                Log.i("90sss", TimeUtils.getSysYear()
                                        .toString() + TimeUtils.getSysMonth()
                                        .toString() + TimeUtils.getSysDay().toString())

                                // On refresh, the first item hides its year header only when its
                                // date is today. The month is compared zero-padded (system month 3
                                // against "03", 11 against "11") and the day without padding.
                                if ((infoBeans[i].year == TimeUtils.getSysYear()
                                                .toString() && infoBeans[i].month ==
                                        if (TimeUtils.getSysMonth() < 10)
                                            "0" + TimeUtils.getSysMonth().toString()
                                        else TimeUtils.getSysMonth().toString())
                                        && infoBeans[i].day == TimeUtils.getSysDay().toString()) {

                                    infoBeans[i].goneYear = true
                                }
                            } else {
                                // Each later item hides its year when it equals the year of the
                                // item just before it in this page.
                                if (infoBeans[i].year == infoBeans[i - 1].year) {
                                    infoBeans[i].goneYear = true
                                }
                                // The date header is hidden when month and day match the previous
                                // item. Year is not part of this check.
                                if (infoBeans[i].month == infoBeans[i - 1].month && infoBeans[i].day == infoBeans[i - 1].day) {
                                    infoBeans[i].goneDate = true
                                }
                            }
                        }
                        datas.addAll(infoBeans)
                        // The adapter is given the same datas list it already wraps, after that
                        // list has been cleared and refilled.
                        adapter.setNewData(datas)
                        refresh.isRefreshing = false
                    } else {
                        for (i in infoBeans.indices) {
                            /*判断是否显示年头*/
                            if (i == 0) {
                                // When appending, the first new item is compared with the last
                                // item already shown, so headers stay continuous across page
                                // boundaries.
                                if (infoBeans[i].year == datas[datas.size - 1].year) {
                                    infoBeans[i].goneYear = true
                                }
                                if (infoBeans[i].month == datas[datas.size - 1].month && infoBeans[i].day == datas[datas.size - 1].day) {
                                    infoBeans[i].goneDate = true
                                }
                            } else {
                                if (infoBeans[i].year == infoBeans[i - 1].year) {
                                    infoBeans[i].goneYear = true
                                }
                                if (infoBeans[i].month == infoBeans[i - 1].month && infoBeans[i].day == infoBeans[i - 1].day) {
                                    infoBeans[i].goneDate = true
                                }
                            }
                        }
                        datas.addAll(infoBeans)
                        adapter.notifyDataSetChanged()
                        adapter.loadMoreComplete()
                    }
                    // With last_page 3, loading page 3 leaves pageIndex at 3 and load-more is
                    // ended. Any earlier page moves pageIndex on to the next one.
                    val pageCount = jsonObject.getString("last_page").toInt()
                    if (pageIndex == pageCount) {
                        adapter.loadMoreEnd(true)
                    } else pageIndex++
                } else {
                    // A status other than "1" shows the server's msg, stops both progress
                    // indicators and clears isRefresh, so the next trigger starts from a clean
                    // state.
                    showToast(json.getString("msg"))
                    progress?.visibility = View.GONE
                    refresh.isRefreshing = false
                    isRefresh = false

                }
            }

            override fun onFailed(error: String) {
                showToast(error)
                progress?.visibility = View.GONE
                // A failed refresh only stops the spinner. A failed load-more reports failure to
                // the adapter, and pageIndex is unchanged, so the same page can be asked for
                // again.
                if (isRefresh) {
                    isRefresh = false
                    refresh.isRefreshing = false
                } else adapter.loadMoreFail()
            }
        })
    }
}
