/*
 * Shows a paged, searchable list of subordinates, fetched by POST into one list that also backs
 * the adapter. Search submit, pull-to-refresh, network recovery with an empty list and back-press
 * with search text each set isRefresh and restart at page 1. The adapter's load-more callback
 * instead asks for the page held in pageIndex. On success, requestData replaces or appends rows
 * depending on isRefresh, then either ends load-more at last_page or advances pageIndex.
 * requestData uses the lateinit iBaseModel and subordinateAdapter, so it must not run before
 * initData and initAdapter have set them.
 */
package com.torrero.me.moduleitem

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.dralevan.libres.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrero.application.CommonParams
import com.torrero.base.BaseActivity
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.me.adapter.SubordinateAdapter
import com.torrero.me.entity.SubordinateBean
import com.torrero.network.ICallBack
import com.qbafb.ibrarybasic.ThemeUtils
import kotlinx.android.synthetic.main.activity_subordinate.*

import org.json.JSONObject

class SubordinateActivity : BaseActivity() {

    private lateinit var iBaseModel: IBaseModel
    private lateinit var subordinateAdapter: SubordinateAdapter
    /**
     * The adapter is built on this same instance, so clearing or adding here and then notifying
     * the adapter changes the rows shown.
     */
    private var list = ArrayList<SubordinateBean>()
    /**
     * True means the next successful response replaces the list; false means it is appended as a
     * further page. Cleared only on success.
     */
    private var isRefresh: Boolean = false
    /**
     * Page number to request next. It starts at 0, but every reset path sets it to 1 before
     * requesting.
     */
    private var pageIndex: Int = 0
    private var edittext: EditText? = null
    private var tvnull: TextView? = null
    private var titleTv: TextView? = null
    override fun getLayoutId(): Int {
        return com.torrero.R.layout.activity_subordinate
    }

    override fun initView() {
        titleTv = findViewById(R.id.tv_title)
        titleTv?.text = "我的下级"

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = linearLayoutManager
        edittext = findViewById<EditText>(com.torrero.R.id.edittext)
        tvnull = findViewById<TextView>(com.torrero.R.id.tvnull)
        tvnull?.text = "暂无下级"
    }

    override fun initData() {
        iBaseModel = BaseModelImpl()
    }

    override fun initAdapter() {
        subordinateAdapter = SubordinateAdapter(list)
        subordinateAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Uses the current search text and the page already advanced by the previous
                // success; for example, after page 1 of 3 loads, this asks for page 2.
                requestData(edittext?.text.toString(), pageIndex)
            }
        }, recyclerview)
        recyclerview.adapter = subordinateAdapter


    }

    override fun bindView() {
        edittext?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Search submit hides the keyboard and restarts the search at page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    isRefresh = true
                    pageIndex = 1
                    requestData(edittext?.text.toString(), pageIndex)
                }
                // Returning false leaves the editor action unconsumed.
                return false
            }
        })

        swip.setColorSchemeColors(ThemeUtils.getThemeColor(context))
        swip.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isRefresh = true
                pageIndex = 1
                // A refresh always sends an empty nickname, even if the search field holds text.
                requestData("", pageIndex)
            }
        })
    }

    override fun widgetClick(v: View) {
    }

    override fun onNetStatusChange(netStatus: Boolean) {
        if (netStatus) {
            // Reloads only when nothing is shown, so a reconnect does not discard pages already
            // loaded.
            if (list.isEmpty()) {
                isRefresh = true
                pageIndex = 1
                requestData("", pageIndex)
            }
        } else {
            progress.visibility = View.GONE
        }
    }

    private fun requestData(nickname: String, pageIndex: Int) {

        val params = CommonParams.getInstance().map
        params["wx_user_id"] = wx_user_id
        params["nickname"] = nickname
        params["page"] = pageIndex.toString()
        iBaseModel.doPostData("https://api.shop.example/index/getMySubordinate?v=v16", params, object : ICallBack {
            override fun onSuccess(t: String) {
                progress.visibility = View.GONE
                val jsonObject = JSONObject(t)
                // Any status other than "1" passes the server's msg to onFailed, which shows it
                // and stops the spinner or the load-more footer.
                if (jsonObject.getString("status") == "1") {
                    val gson = Gson()
                    val itemjo = jsonObject.getJSONObject("data")
                    val entity: ArrayList<SubordinateBean> = gson.fromJson(
                            itemjo.getJSONArray("items").toString(),
                            object : TypeToken<ArrayList<SubordinateBean>>() {}.type)


                    // Which view is visible depends only on the items in this response.
                    if (entity.isEmpty()) {
                        findViewById<LinearLayout>(com.torrero.R.id.linear_null_comment).visibility = View.VISIBLE
                        findViewById<RecyclerView>(com.torrero.R.id.recyclerview).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(com.torrero.R.id.linear_null_comment).visibility = View.GONE
                        findViewById<RecyclerView>(com.torrero.R.id.recyclerview).visibility = View.VISIBLE
                    }

                    // Refresh path: the list is refilled in place and handed back with setNewData,
                    // and the pull-to-refresh spinner stops.
                    if (isRefresh) {
                        isRefresh = false
                        list.clear()
                        list.addAll(entity)
                        subordinateAdapter.setNewData(list)
                        findViewById<SwipeRefreshLayout>(com.torrero.R.id.swip).isRefreshing = false
                    } else {
                        // Load-more path: the new page is added at the end and the footer is
                        // marked complete.
                        list.addAll(entity)
                        subordinateAdapter.notifyDataSetChanged()
                        subordinateAdapter.loadMoreComplete()
                    }

                    // If page 3 of last_page 3 was just loaded, the stored page equals 3 and
                    // load-more ends; after page 1 it becomes 2 for the next request.
                    val pageMax = Integer.valueOf(itemjo.getString("last_page"))
                    if (this@SubordinateActivity.pageIndex == pageMax) {
                        subordinateAdapter.loadMoreEnd(true)
                    } else {
                        this@SubordinateActivity.pageIndex++
                    }
                } else {
                    onFailed(jsonObject.getString("msg"))
                }
            }

            // isRefresh is not cleared on failure, so a following load-more response would still
            // replace the list.
            override fun onFailed(t: String) {
                showToast(t)
                progress.visibility = View.GONE
                if (isRefresh) {
                    findViewById<SwipeRefreshLayout>(com.torrero.R.id.swip).isRefreshing = false
                } else {
                    subordinateAdapter.loadMoreFail()
                }
            }
        })
    }

    /**
     * 点击返回键时若有搜索关键字则清空并重新加载列表，否则关闭页面
     */
    override fun onBackPressed() {
        if (edittext?.text.toString().length > 0) {
            edittext?.text?.clear()
            // Hides the empty view that a search with no results left visible before the
            // unfiltered list is reloaded.
            if (findViewById<LinearLayout>(com.torrero.R.id.linear_null_comment).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(com.torrero.R.id.linear_null_comment).visibility = View.GONE
                findViewById<RecyclerView>(com.torrero.R.id.recyclerview).visibility = View.VISIBLE
            }
            isRefresh = true
            pageIndex = 1
            requestData("", pageIndex)
        } else {
            finish()
        }
    }
}
