/*
 * Shows the experience-value log as a paged list in a RecyclerView. bindView turns on the refresh
 * flag, sets page 1 and calls requestData. The adapter's load-more listener calls requestData with
 * the current pageIndex. Each successful response parses data.items with Gson and either replaces
 * or extends the shared datas list. It then compares pageIndex with last_page, and either stops
 * load-more or moves pageIndex on to the next page. The listener is attached to recyclerView, so
 * initView has to find the view before initAdapter runs.
 */
package com.torrero.me.moduleitem

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrero.R
import com.torrero.application.CommonParams
import com.torrero.base.BaseFragment
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.me.adapter.ExpDItemAdapter
import com.torrero.me.entity.ExpLogBean
import com.torrero.network.ICallBack

import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 *  经验值明细
 */
class ExpDeFragment : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null
    var recyclerView: RecyclerView? = null

    private var datas: ArrayList<ExpLogBean.ItemsBean> = ArrayList()
    private var model: IBaseModel? = null
    /**
     * Holds the page the next request fetches, and it moves forward only after a successful
     * response that was not the last page. With last_page 3, pages 1 and 2 each raise it by one,
     * and page 3 matches and ends loading.
     */
    private var pageIndex: Int = 0 //当前加载的页码
    var adapter: ExpDItemAdapter? = null
    /**
     * True only between bindView and the next successful response; it decides whether the result
     * replaces datas or is appended to it.
     */
    private var isRefersh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exp_de
    }



    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView = findViewWithId(R.id.rvv)
        recyclerView?.layoutManager =linearLayoutManager
    }

    override fun initData() {
        model = BaseModelImpl()
    }

    override fun initAdapter() {
        adapter = ExpDItemAdapter(context, datas)
        //开启加载更多监听
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A failed request leaves pageIndex unchanged, so the next load-more asks for the
                // same page again.
                requestData(pageIndex)
            }
        }, recyclerView)
        recyclerView?.adapter = adapter
    }

    override fun bindView() {
        isRefersh = true
        pageIndex = 1
        requestData(pageIndex)
    }

    override fun widgetClick(v: View?) {
    }

    private fun requestData(index: Int) {
        val params = CommonParams.getInstance().getMap()
        params.put("wx_user_id", wx_user_id)
        params.put("page", index.toString())
        model?.doCachePostData( "https://api.service.example/index/getExpLog?v=v16", params, object : ICallBack {
            override fun onSuccess(msg: String) {
                val obj = JSONObject(msg)
                // A status of "1" means success; any other value shows the server's msg and leaves
                // the list and pageIndex untouched.
                if (obj.getString("status").equals("1")) {

                    val gson = Gson()
                    val jsonObject = obj.getJSONObject("data")
                    val json = jsonObject.getJSONArray("items")

                    // An anonymous TypeToken subclass keeps the generic element type, which
                    // erasure would otherwise lose, so Gson builds ItemsBean objects instead of
                    // maps.
                    val list = gson.fromJson<List<ExpLogBean.ItemsBean>>(json.toString(), object : TypeToken<ArrayList<ExpLogBean.ItemsBean>>() {}.type)

                    if (isRefersh) {
                        isRefersh = false
                        datas.clear()
                        datas.addAll(list)
                        // A refresh hands the cleared and refilled list to the adapter in one
                        // step, instead of notifying it about appended rows.
                        adapter?.setNewData(datas)
                    } else {
                        datas.addAll(list)
                        adapter?.notifyDataSetChanged()
                        adapter?.loadMoreComplete()
                    }
                    // last_page arrives as a string; a non-numeric value makes toInt throw inside
                    // the callback.
                    val pagecount = jsonObject.getString("last_page").toInt()
                    // The check uses the field pageIndex, not the index argument; both are equal
                    // only while no other request changed the field in between.
                    if (pageIndex == pagecount) {
                        adapter?.loadMoreEnd(true)
                    } else {
                        pageIndex++
                    }
                } else {
                    showToast(obj.getString("msg"))
                }
            }

            override fun onFailed(errorMsg: String) {
                showToast(errorMsg)
                // Marks the load-more footer as failed so the user can retry the same page.
                adapter?.loadMoreFail()
            }
        })
    }

    companion object {
        /**
         * Stores both values in the fragment arguments, which onCreate reads back into param1 and
         * param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ExpDeFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
