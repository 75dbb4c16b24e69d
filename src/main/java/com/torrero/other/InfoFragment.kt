/*
 * Shows a user's profile screen as one RecyclerView built from stacked virtual-layout sections: a
 * profile section, then a horizontally scrolling strip of recommended friends. The user_id given
 * to newInstance is stored in the fragment arguments, read back in onCreate and sent with the
 * profile request. A successful profile response calls bindData, which adds the first section and
 * only then starts the friends request, so the friends section always lands after the profile one.
 * Both sections are appended to the shared mAdapters list and pushed into the single
 * DelegateAdapter. Follow and unfollow taps in the strip post to the server and, on success, flip
 * is_mutual on the matching friend and refresh the whole list.
 */
package com.torrero.other

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrero.R
import com.torrero.application.CommonParams
import com.torrero.base.BaseFragment
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.me.adapter.HonListAdapter
import com.torrero.me.entity.InfoBean
import com.torrero.network.ICallBack
import com.torrero.other.entity.RecomFriendsBean
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter
import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class InfoFragment : BaseFragment() {


    private lateinit var rv: RecyclerView
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Stays null until initData runs; because every request calls it through ?., a request issued
     * earlier sends nothing and no callback fires.
     */
    private var model: IBaseModel? = null
    private var listAdapter: BaseDelegateAdapter<*>? = null

    private var viewPool: RecyclerView.RecycledViewPool? = null

    /**
     * Filled from the fragment arguments in onCreate and sent as user_id in the profile request.
     */
    private var user_id = ""


    private var layoutManager: VirtualLayoutManager? = null
    /**
     * The ordered section list handed to delegateAdapter; bindData adds the profile adapter first
     * and requestInterest adds the friends adapter second, and that order is the on-screen order.
     */
    private var mAdapters: ArrayList<DelegateAdapter.Adapter<*>>? = ArrayList()
    /**
     * Data list shared by both section adapters; each successful profile response appends one
     * InfoBean to it.
     */
    private var infoBeans: ArrayList<InfoBean>? = ArrayList()

    /**
     * Latest parsed profile; the profile section's convert reads its fields from here.
     */
    private var infoBean: InfoBean? = null


    companion object {
        @JvmStatic
        fun newInstance(user_id: String) =
                InfoFragment().apply {
                    arguments = Bundle().apply {
                        putString("user_id", user_id)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Kotlin's toString on a nullable value turns a missing argument into the text "null",
            // so with no argument the profile request sends user_id=null as a string.
            user_id = it.getString("user_id").toString()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_info
    }

    override fun initView() {
        // rv is lateinit, so it must be set here before bindData or the follow callbacks read it,
        // or the read throws.
        rv = findViewWithId(com.dralevan.libres.R.id.rv) as RecyclerView
        //创建VirtualLayoutManager对象
        layoutManager = VirtualLayoutManager(context)
        rv.layoutManager = layoutManager
        //设置viewpool,让忘view之间能复用,提高内存利用率
        viewPool = RecyclerView.RecycledViewPool()
        rv.setRecycledViewPool(viewPool)
        //创建DelegateAdapter 对象
        delegateAdapter = DelegateAdapter(layoutManager, false)
        //设置给RecycleView
        rv.adapter = delegateAdapter
    }

    override fun initData() {
        model = BaseModelImpl()
    }

    /**
     * Only the profile request starts here; the friends request is chained from bindData.
     */
    override fun bindView() {

        //请求数据
        requestPersonCenterData()
    }

    override fun widgetClick(v: View?) {

    }


    /**
     * Posts the common parameters plus wx_user_id and user_id through the caching post call. A
     * status of "1" parses data into an InfoBean and builds the profile section. Any other status
     * shows msg as a toast, and a JSON error is only printed, leaving the screen empty.
     */
    private fun requestPersonCenterData() {
        val params: MutableMap<String, String> = CommonParams.getInstance().map
        params.put("wx_user_id", wx_user_id)
        params["user_id"] = user_id
        model?.doCachePostData("https://api.sample-shop.example/index/personCenter?v=v16", params, object : ICallBack {
            override fun onSuccess(success: String?) {
                try {
                    val `object` = JSONObject(success)
                    if (`object`.getString("status") == "1") {
                        val gson = Gson()
                        val type = object : TypeToken<InfoBean>(){}.type   //定义返回bean类型
                        infoBean = gson.fromJson(`object`.getJSONObject("data").toString(), type)
                        // Gson can return null; the let keeps a null profile out of infoBeans,
                        // while bindData still runs.
                        infoBean?.let { infoBeans?.add(it) }
                        bindData()
                    } else {
                        showToast(`object`.getString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailed(error: String?) {
                showToast(error)
            }

        })
    }

    /**
     * Recommended friends shown in the strip; cleared and refilled on each friends response, and
     * indexed by position in the click handlers, gz and delGz.
     */
    internal var friendsBeans: MutableList<RecomFriendsBean> = ArrayList()

    private fun bindData() {

        //配置适配器
        val infoHelper = SingleLayoutHelper()
        // convert ignores data and reads the fragment's infoBean, so the section always shows the
        // latest profile; province and city are joined by one space, e.g. province "Guangdong" and
        // city "Shenzhen" give "地区：Guangdong Shenzhen".
        val infoAdapter = object : BaseDelegateAdapter<InfoBean>(context, infoHelper, R.layout.layout_info, infoBeans, 1) {
            override fun convert(holder: BaseViewHolder, data: InfoBean, position: Int) {
                holder.setText(R.id.ilv, infoBean?.level)
                holder.setText(R.id.isex, "性别：" + infoBean?.sex)
                holder.setText(R.id.iaddress, "地区：" + infoBean?.province + " " + infoBean?.city)
                holder.setText(R.id.ijs, infoBean?.profile)
            }

        }

        //设置复用池大小
        setViewPool(1, 1)

        mAdapters?.add(infoAdapter)
        // setAdapters replaces the DelegateAdapter's section list with the whole mAdapters list,
        // so it has to be called again after each add.
        delegateAdapter?.setAdapters(mAdapters)
        delegateAdapter?.notifyDataSetChanged()

        //获取数据
        requestInterest()
    }

    /**
     * Posts the common parameters plus wx_user_id only. On status "1" it reads data as a JSON
     * array of RecomFriendsBean, replaces friendsBeans and appends the friends section after the
     * profile section.
     */
    private fun requestInterest() {
        val params: MutableMap<String, String> = CommonParams.getInstance().map
        params.put("wx_user_id", wx_user_id)
        model?.doPostData("https://api.sample-shop.example/index/getRecommendFriends?v=v16", params, object : ICallBack {
            override fun onSuccess(success: String) {
                try {
                    val `object` = JSONObject(success)
                    val gson = Gson()
                    if (`object`.getString("status") == "1") {
                        //recom friends
                        val type1 = object : TypeToken<ArrayList<RecomFriendsBean>>(){}.type
                        // getJSONArray throws JSONException when data is not an array; that lands
                        // in the catch and no friends section is added.
                        val beanList = gson.fromJson<List<RecomFriendsBean>>(`object`.getJSONArray("data").toString(), type1)
                        friendsBeans.clear()
                        friendsBeans.addAll(beanList)

                        //配置适配器 2
                        val helper = SingleLayoutHelper()
                        listAdapter = object :
                                BaseDelegateAdapter<InfoBean>(context, helper, R.layout.layout_list, infoBeans, 2) {
                            // Runs on every rebind, including the full refresh after a follow or
                            // unfollow, and each time builds a new horizontal LinearLayoutManager
                            // and a new HonListAdapter over the same friendsBeans list, so the
                            // strip shows the updated is_mutual values.
                            override fun convert(helper: BaseViewHolder, data: InfoBean, position: Int) {
                                // The jis view is hidden when there are no recommended friends and
                                // shown otherwise.
                                if (friendsBeans.size == 0) {
                                    val jis = helper.getView<TextView>(R.id.jis)
                                    jis.visibility = View.GONE
                                } else {
                                    val jis = helper.getView<TextView>(R.id.jis)
                                    jis.visibility = View.VISIBLE
                                }

                                //设置recycleView
                                val recycleView = helper.getView<RecyclerView>(R.id.rvhon)
                                val manager = LinearLayoutManager(context)
                                manager.orientation = LinearLayoutManager.HORIZONTAL
                                recycleView.layoutManager = manager
                                val mListAdapter = HonListAdapter(context, friendsBeans)

                                // Item taps open PersonInfoActivity for the tapped friend;
                                // activity is null once the fragment is detached, and then the tap
                                // does nothing.
                                mListAdapter.setOnItemClickListener { adapter, view, position -> activity?.let { PersonInfoActivity.start(it, friendsBeans[position].user_id) } }


                                // A child tap on wgz calls gz and a tap on yg calls delGz, both
                                // with the tapped position.
                                mListAdapter.setOnItemChildClickListener { adapter, view, position ->
                                    when (view.id) {
                                        R.id.wgz -> gz(position)
                                        R.id.yg -> delGz(position)
                                    }
                                }
                                //设置适配器
                                recycleView.adapter = mListAdapter
                            }


                        }

                        //设置复用池大小
                        setViewPool(2, 1)

                        // Added after the profile adapter, so the strip renders below the profile
                        // section.
                        mAdapters?.add(listAdapter as BaseDelegateAdapter<InfoBean>)

                        //设置数据
                        delegateAdapter?.setAdapters(mAdapters)
                        delegateAdapter?.notifyDataSetChanged()


                    } else {
                        showToast(`object`.getString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onFailed(error: String) {
                showToast(error)
            }

        })
    }


    /**
     * Posts the friends_id of the friend at position to doFriends. On status "1" it sets that
     * friend's is_mutual to "1" and refreshes the whole DelegateAdapter, which rebinds the strip
     * so the new state shows; other statuses show msg.
     */
    internal fun gz(position: Int) {

        val params: MutableMap<String, String> = CommonParams.getInstance().map
        params.put("wx_user_id", wx_user_id)
        params["friends_id"] = friendsBeans[position].user_id
        model?.doPostData("https://api.sample-shop.example/index/doFriends?v=v16", params, object : ICallBack {
            override fun onSuccess(success: String) {
                try {
                    val `object` = JSONObject(success)
                    if (`object`.getString("status") == "1") {
                        friendsBeans[position].is_mutual = "1"
                        rv.adapter?.notifyDataSetChanged()
                    } else {
                        showToast(`object`.getString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onFailed(error: String) {
                showToast(error)
            }

        })
    }

    /**
     * Works like gz against delFriends: a status of "1" sets is_mutual back to "0" and refreshes
     * the list.
     */
    internal fun delGz(position: Int) {

        val params: MutableMap<String, String> = CommonParams.getInstance().map
        params.put("wx_user_id", wx_user_id)
        params["friends_id"] = friendsBeans[position].user_id
        model?.doPostData("https://api.sample-shop.example/index/delFriends?v=v16", params, object : ICallBack {
            override fun onSuccess(success: String) {
                try {
                    val `object` = JSONObject(success)
                    if (`object`.getString("status") == "1") {
                        friendsBeans[position].is_mutual = "0"
                        rv.adapter?.notifyDataSetChanged()
                    } else {
                        showToast(`object`.getString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onFailed(error: String) {
                showToast(error)
            }

        })
    }

    /**
     * Caps how many views of viewType the shared pool keeps for reuse; bindData passes (1, 1) and
     * requestInterest (2, 1), one spare view per type. A call before initView does nothing because
     * viewPool is still null.
     */
    internal fun setViewPool(viewType: Int, max: Int) {
        viewPool?.setMaxRecycledViews(viewType, max)
    }
}
