/*
 * Shows the current user's comment replies as a paged list, loaded by POST from the backend.
 * bindView starts at page 1 with isRefresh set, and the adapter's load-more listener asks for the
 * field pageIndex, which each successful response moves forward until it reaches the server's
 * last_page. The same list backs the adapter and the click handlers, so list positions match item
 * positions. model and list are lateinit, so initData must run before initAdapter or any request.
 */
package com.torrero.dynamic

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrero.R
import com.torrero.application.CommonParams
import com.torrero.base.BaseActivity
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.dynamic.adapter.MyCommentAdapter
import com.torrero.dynamic.entity.MyCommentBean
import com.torrero.network.ICallBack
import com.torrero.other.PersonInfoActivity
import com.torrero.view.CustomLoadMoreView
import kotlinx.android.synthetic.main.activity_my_comment.*

import org.json.JSONObject

class MyCommentActivity : BaseActivity() {

    /**
     * Next page to fetch. bindView sets it to 1, and the success callback raises it only while it
     * is below last_page.
     */
    private var pageIndex = 0

    private lateinit var list:ArrayList<MyCommentBean>

    private lateinit var adapter: MyCommentAdapter

    /**
     * True only until the first response arrives, so that response replaces the list instead of
     * being appended.
     */
    private var isRefresh:Boolean = false
    override fun initView() {
        val layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        rv.layoutManager = layoutManager
    }

    private lateinit var model:IBaseModel

    override fun initData() {
        model = BaseModelImpl()
        list = ArrayList()
    }

    override fun onNetStatusChange(netStatus: Boolean) {

    }

    override fun initAdapter() {
        // The adapter gets this same list object, so list[i] in the click handlers is the item at
        // position i.
        adapter = MyCommentAdapter(context,list)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Uses the field, which the last successful response has already moved to the next
                // page.
                requestData(pageIndex)
            }

        },rv)
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // Opens the tapped comment's detail, passing its p_one_id, model_id and its own id
                // as extras.
                startActivity(Intent(context,CommentDetailActivity::class.java)
                        .putExtra("id", list[i].p_one_id)
                        .putExtra("material_id", list[i].model_id)
                        .putExtra("currentCommentId", list[i].id))
            }

        })
        adapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                when(view?.id){
                    R.id.img_avatar -> {
                        // user id "0" has no profile page
                        if(list[i].user_id == "0"){

                        }else {
                            PersonInfoActivity.start(this@MyCommentActivity, list[i].user_id)
                        }
                    }
                }
            }

        })
        rv.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_comment
    }

    override fun bindView() {
        tv_title.text = getString(R.string.str_comment_reply)
        isRefresh = true
        pageIndex = 1
        requestData(pageIndex)
    }

    /**
     * 获取评论集合
     */
    private fun requestData(pageIndex: Int) {
        val commonParams = CommonParams.getInstance()
        val params = commonParams.getMap()

        params["wx_user_id"] = wx_user_id

        params["page"] = pageIndex.toString()

        model.doPostData("http://api.backend.example/index/get_reply_my?v=v16", params, object:ICallBack{
            override fun onSuccess(success: String) {
                progress.visibility = View.GONE
                val jsonObject = JSONObject(success)
                // Any status other than "1" goes to onFailed with the server's msg, so it shares
                // the toast and loadMoreFail path with transport errors.
                if (jsonObject.getString("status") == "1") {
                    val gson = Gson()

                    val data = jsonObject.getJSONObject("data")
                    val beans: ArrayList<MyCommentBean> = gson.fromJson(data.getJSONArray("items").toString(), object : TypeToken<java.util.ArrayList<MyCommentBean>>() {}.type)

                    // Each response with an empty items array swaps the list for the empty
                    // placeholder.
                    if(beans.isEmpty()){
                        linear_null_comment.visibility = View.VISIBLE
                        rv.visibility = View.GONE
                    }else {
                        linear_null_comment.visibility = View.GONE
                        rv.visibility = View.VISIBLE
                    }

                    // The first page clears and resets the data, and later pages append and end
                    // the load-more spinner.
                    if(isRefresh){

                        isRefresh = false

                        list.clear()
                        list.addAll(beans)


                        adapter.setNewData(list)

                    }else {
                        list.addAll(beans)

                        adapter.notifyDataSetChanged()
                        adapter.loadMoreComplete()
                    }


                    // For example, with pageIndex 1 and last_page 3 the field becomes 2. After
                    // page 3 loads it equals 3, and loadMoreEnd stops further load-more calls.
                    val last_page = data.getString("last_page").toInt()
                    if(this@MyCommentActivity.pageIndex == last_page){

                        adapter.loadMoreEnd(true)
                    }else {

                        this@MyCommentActivity.pageIndex++
                    }


                } else {
                    onFailed(jsonObject.getString("msg"))
                }
            }

            // Also hides the progress view, as success does, so the spinner never stays up after a
            // failed first load.
            override fun onFailed(error: String) {
                Toast.makeText(this@MyCommentActivity.context, error, Toast.LENGTH_SHORT).show()
                adapter.loadMoreFail()
                progress.visibility = View.GONE
            }

        })

    }

    override fun widgetClick(v: View) {
    }
}
