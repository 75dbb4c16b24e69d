/*
 * Shows the user's level and experience tasks in one RecyclerView built from vlayout sections,
 * stacked as a level header, an account-completion title with its task list, and a
 * more-interaction title with a daily task list. initView must create viewPool and delegateAdapter
 * before initAdapter sizes pool slots, and initData must create model before bindView calls
 * requestData, because each use goes through a safe call that does nothing on null. All three data
 * sections read the same expBeans list, so requestData only swaps its single element and
 * re-notifies. A successful ID card return re-runs the request through onActivityResult.
 */
package com.torrero.me.moduleitem

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.dralevan.libres.FaceBookImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lbsd.sharesdklib.BaseShare
import com.torrero.R
import com.torrero.application.CommonParams
import com.torrero.base.BaseActivity
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.me.adapter.ExpListItem1Adapter
import com.torrero.me.adapter.ExpListItemAdapter
import com.torrero.me.BindMobileActivity
import com.torrero.me.entity.ExpBean
import com.torrero.network.ICallBack
import com.torrero.view.ExpBarView
import com.qbafb.ibrarybasic.CustomGridLayoutManager
import com.qbafb.ibrarybasic.DensityUtil
import com.qbafb.ibrarybasic.SpfUtils
import com.qbafb.ibrarybasic.ThemeUtils
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter

import kotlinx.android.synthetic.main.activity_experience.*

import org.json.JSONException
import org.json.JSONObject

class ExpActivity : BaseActivity() {
    private var tv_title: TextView? = null
    private var viewPool: RecyclerView.RecycledViewPool? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Sections in display order. bindView and requestData both hand this same list to
     * delegateAdapter, so its order is the on-screen order: head, title, base tasks, title, daily
     * tasks.
     */
    private var mAdapters: ArrayList<DelegateAdapter.Adapter<*>> = ArrayList()
    private var listAdapter: BaseDelegateAdapter<*>? = null
    private var list2Adapter: BaseDelegateAdapter<*>? = null
    private var model: IBaseModel? = null
    /**
     * Holds zero or one ExpBean. It stays empty until the first successful response and is
     * replaced wholesale after that. The head, base-task and daily-task sections all bind this one
     * list.
     */
    private var expBeans: ArrayList<ExpBean> = ArrayList()
    private var expBeans1: ArrayList<ExpBean> = ArrayList()
    /**
     * Created in initData and used only by the WeChat binding task to share its link.
     */
    var baseShare: BaseShare? = null
    override fun getLayoutId(): Int = R.layout.activity_experience

    override fun initView() {

        tv_title = findViewById(com.dralevan.libres.R.id.tv_title)
        tv_title?.text = getString(R.string.str_exp)
        layoutManager = VirtualLayoutManager(context)
        rvk.layoutManager = layoutManager
//设置回收复用池大小，（如果一屏内相同类型的 `View` 个数比较多，需要设置一个合适的大小，防止来回滚动时重新创建 `View`）：
        viewPool = RecyclerView.RecycledViewPool()
        rvk.setRecycledViewPool(viewPool)

        delegateAdapter = DelegateAdapter(layoutManager, false)
        rvk.adapter = delegateAdapter
    }

    override fun initData() {
        baseShare = BaseShare(context)
        model = BaseModelImpl()

    }

    override fun widgetClick(v: View) {

    }


    override fun initAdapter() {

        // This helper is used by the head section; every other section gets its own.
        var singleLayoutHelper = SingleLayoutHelper()
        //我的经验值
        var headAdapter = object : BaseDelegateAdapter<ExpBean>(context, singleLayoutHelper, R.layout.layout_exp_head, expBeans, 1) {
            override fun convert(helper: BaseViewHolder, item: ExpBean, position: Int) {
                ThemeUtils.setThemeColorWithShape(context, helper.getView(R.id.bbg), 5)
                helper.setText(R.id.tstar, item.level_exp_star)
                helper.setText(R.id.tend, item.level_exp_end)
                helper.setText(R.id.da, item.exp)
                helper.setText(R.id.cz, item.nickname)
                helper.setText(R.id.yx, "LV." + item.level)
                helper.getView<FaceBookImageView>(R.id.rg).loadUrl(item.headimgurl)

                var da = helper.getView<TextView>(R.id.da)
                val windowManager = windowManager
                val point = Point()
                windowManager.defaultDisplay.getSize(point);
                // The bar spans the screen width minus 60dp. For example, at 1080px wide with 60dp
                // equal to 180px, width is 900. With exp 300 and level_exp_end 1000, the filled
                // part is 0.3 × 900 = 270px.
                var width = point.x - DensityUtil.dip2px(this@ExpActivity.context, 60f)
                helper.getView<ExpBarView>(R.id.expbar)
                        .setCurrentWidth(item.exp.toDouble() / item.level_exp_end.toDouble() * width.toDouble())

                // Levels "1" to "6" each pick their own badge icon. Any other value sets no icon
                // here, so the view keeps whatever it already showed.
                when (item.level) {
                    "1" -> {
                        helper.getView<ImageView>(R.id.vys).setImageResource(R.mipmap.ic_hyxt)
                    }
                    "2" -> {
                        helper.getView<ImageView>(R.id.vys).setImageResource(R.mipmap.ic_hyqt)
                    }
                    "3" -> {
                        helper.getView<ImageView>(R.id.vys).setImageResource(R.mipmap.ic_hyby)
                    }
                    "4" -> {
                        helper.getView<ImageView>(R.id.vys).setImageResource(R.mipmap.ic_hyhj)
                    }
                    "5" -> {
                        helper.getView<ImageView>(R.id.vys).setImageResource(R.mipmap.ic_hybj)
                    }
                    "6" -> {
                        helper.getView<ImageView>(R.id.vys).setImageResource(R.mipmap.ic_hyzs)
                    }

                }
            }

        }
        // The trailing constructor argument matches the pool type sized here, and a single header
        // view is all that needs recycling.
        setViewPool(type = 1, max = 1)
        mAdapters?.add(headAdapter)
        //完善账户标题
        val titles = ArrayList<String>()
        titles.add("完善账户")
        var titleAdapter = object : BaseDelegateAdapter<String>(context, SingleLayoutHelper(), R.layout.layout_exp_title, titles, 2) {
            override fun convert(helper: BaseViewHolder, item: String, position: Int) {

                helper.setText(R.id.txq, item)

            }

        }
        // Both title sections pass type 2, so this slot allows two recycled views. The second call
        // below repeats the same size.
        setViewPool(type = 2, max = 2)
        mAdapters?.add(titleAdapter)

        //完善账户内容
        listAdapter = object : BaseDelegateAdapter<ExpBean>(context, SingleLayoutHelper(), R.layout.layout_exp_list, expBeans, 3) {
            override fun convert(helper: BaseViewHolder, item: ExpBean, position: Int) {
                // A fresh layout manager and adapter are attached to the nested list on every
                // bind, built from the current bean's base_task.
                val recyclerView = helper.getView<RecyclerView>(R.id.rts)
                var layoutManager = CustomGridLayoutManager(this@ExpActivity, 1)
                // With scrolling disabled, the nested list lays out all its rows and lets the
                // outer RecyclerView do the scrolling.
                layoutManager.setScrollEnabled(false)
                recyclerView.layoutManager = layoutManager
                var adapter = ExpListItemAdapter(context, item.base_task)
                recyclerView.adapter = adapter
                adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View?, position: Int) {
                        // Each branch keys on the task's type string, using the position inside
                        // the nested list. Unknown types do nothing.
                        if (item.base_task[position].type == "bind_code") {//绑定身份证
                            val intent = Intent(this@ExpActivity, IDCardActivity::class.java)
                            // The ID card screen opens whatever is_do holds. Request code 25 is
                            // what onActivityResult checks to refresh.
                            startActivityForResult(intent, 25)
                        } else if (item.base_task[position].type == "bind_mobile") {//绑定手机
                            // Mobile binding only starts while the task is still undone ("0"). A
                            // completed task ignores the click.
                            if (item.base_task[position].is_do == "0") {
                                BindMobileActivity.startForResult(this@ExpActivity)
                            }
                        } else if (item.base_task[position].type == "bind_wechart") {//绑定微信
                            if (item.base_task[position].is_do == "0") {
                                // The share card uses the stored app_icon preference, with "" as
                                // the default, and points at the task's link.
                                baseShare?.setImageUrl(SpfUtils.get(this@ExpActivity.context, "app_icon", "") as String)
                                baseShare?.setTitle("绑定微信")
                                baseShare?.setIntroduce("绑定微信")
                                baseShare?.setShareUrl(item.base_task[position].link)
                                baseShare?.share2WX()
                            }
                        }
                    }

                }
            }
        }
        setViewPool(type = 3, max = 1)
        mAdapters?.add(listAdapter as BaseDelegateAdapter<*>)
        //更多互动
        val titles2 = ArrayList<String>()
        titles2.add("更多互动")
        var titles2Adapter = object : BaseDelegateAdapter<String>(context, SingleLayoutHelper(), R.layout.layout_exp_title, titles2, 2) {
            override fun convert(helper: BaseViewHolder, item: String, position: Int) {

                helper.setText(R.id.txq, item)

            }

        }
        setViewPool(type = 2, max = 2)
        mAdapters?.add(titles2Adapter)

        // Same layout and data list as the base-task section, but it binds daily_task and declares
        // type 5.
        list2Adapter = object : BaseDelegateAdapter<ExpBean>(context, SingleLayoutHelper(), R.layout.layout_exp_list, expBeans, 5) {
            override fun convert(helper: BaseViewHolder, item: ExpBean, position: Int) {
                val recyclerView = helper.getView<RecyclerView>(R.id.rts)
                var layoutManager = CustomGridLayoutManager(this@ExpActivity, 1)
                layoutManager.setScrollEnabled(false)
                recyclerView.layoutManager = layoutManager
                var adapter = ExpListItem1Adapter(context, item.daily_task)
                adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View?, position: Int) {
                        // Tapping any daily task closes this screen with RESULT_OK. No request is
                        // sent from here.
                        setResult(Activity.RESULT_OK)
                        finish()

                    }

                }
                recyclerView.adapter = adapter
            }
        }
        setViewPool(type = 5, max = 1)
        mAdapters?.add(list2Adapter as BaseDelegateAdapter<*>)
    }

    override fun bindView() {
        // At this point expBeans is still empty, so the data sections have nothing to bind until
        // requestData fills the list.
        delegateAdapter?.setAdapters(mAdapters)
        delegateAdapter?.notifyDataSetChanged()
        requestData()

    }

    private fun requestData() {


        var map = CommonParams.getInstance().getMap()
        map.put("wx_user_id", wx_user_id)
        model?.doCachePostData("https://api.shop.example/index/getExpTaskList?v=v16", map, object : ICallBack {
            override fun onSuccess(success: String) {
                try {
                var jsonObject: JSONObject = JSONObject(success)
                var gson = Gson()
                // Only status "1" is treated as success. Any other status shows the server's msg
                // as a toast and leaves the current data untouched.
                if (jsonObject.getString("status") == "1") {
                    var expBean = gson.fromJson<ExpBean>(jsonObject.getJSONObject("data").toString(), object : TypeToken<ExpBean>() {}.type)
                    // Clearing before adding keeps the list at exactly one bean, so repeated
                    // refreshes never stack duplicates.
                    expBeans?.clear()
                    expBeans?.add(expBean)
                    // Re-setting the same sections and notifying redraws every section from the
                    // new bean.
                    delegateAdapter?.setAdapters(mAdapters)
                    delegateAdapter?.notifyDataSetChanged()

                } else {
                    showToast(jsonObject.getString("msg"))
                }
                } catch (e: JSONException) {
                    // A malformed body or a missing status, msg or data key is only logged, and
                    // the screen keeps showing the previous data.
                    e.printStackTrace()
                }

            }

            override fun onFailed(error: String) {
                // Transport failures surface the callback's error text directly.
                showToast(error)
            }

        })

    }

    override fun onNetStatusChange(netStatus: Boolean) {

    }

    private fun setViewPool(type: Int, max: Int) {
        // If called before initView creates viewPool, this does nothing and the pool keeps its
        // default limits.
        viewPool?.setMaxRecycledViews(type, max)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A refresh happens only on RESULT_OK with request code 19 or 25. Cancelled returns and
        // other codes leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 19 || requestCode == 25) {
                requestData()
            }
        }
    }

}
