/*
 * Builds the dynamic tab screen from one POST request with cate_id "0". Each category in the
 * response gives a tab title, three icon values and a DynamicFragment keyed by its id, all kept in
 * parallel lists in response order. Those lists feed SDViewPagerAdapter and the tab layout, which
 * pairs each page with its icons and sets its height from the button flags. Exceptions in the
 * success path are reported to CrashReport and shown as a toast.
 */
package com.torrero.dynamic

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.dralevan.libres.R
import com.aoliliya.libtablayout.utils.ImgLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrero.application.CommonParams
import com.torrero.base.BaseFragment
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.dynamic.adapter.SDViewPagerAdapter
import com.torrero.dynamic.entity.DynamicBean
import com.torrero.network.ICallBack
import com.qbafb.ibrarybasic.DensityUtil
import com.qbafb.ibrarybasic.ThemeUtils
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.fragment_sd.*

import org.json.JSONObject

/**
 * Argument keys that onCreate reads into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SDFragment : BaseFragment(){

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    private lateinit var tl: TextView
    override fun initView() {
        // The view id comes from the library's resource class (com.dralevan.libres.R), while the
        // title string and layout come from com.torrero.R.
        tl = findViewWithId(R.id.tv_title) as TextView
        tl.text = getString(com.torrero.R.string.str_dynamic)
    }

    override fun widgetClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return com.torrero.R.layout.fragment_sd
    }

    private lateinit var model: IBaseModel
    override fun initData() {
        model = BaseModelImpl()
    }

    override fun bindView() {
        val commonParams = CommonParams.getInstance()
        val params = commonParams.getMap()

        params["wx_user_id"] = wx_user_id
        params["cate_id"] = "0"

        model.doPostData("http://api.backend.example/index/get_material_library?v=v16",params,object:ICallBack{
            override fun onSuccess(success: String) {
                try {
                    val jsonObject = JSONObject(success)
                    val status = jsonObject.getString("status")
                    if (status == "1") {
                        val gson = Gson()

                        // Only the data object is parsed, and its categories supply every tab.
                        val dynamic: DynamicBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), object : TypeToken<DynamicBean>() {}.type)
                        val list = mutableListOf<String>()
                        val mFragmentList = mutableListOf<Fragment>()
                        val imgIcons = mutableListOf<String>()
                        val imgSelects = mutableListOf<String>()
                        val imgButtons = mutableListOf<String>()

                        // All lists are filled in one pass, so index i in each refers to the same
                        // category. The pager adapter and tab layout depend on that alignment.
                        for (bean in dynamic.categories){
                            imgIcons.add(bean.icon_font)
                            imgSelects.add(bean.icon_back)
                            imgButtons.add(bean.icon_button)
                            list.add(bean.title)

                            mFragmentList.add(DynamicFragment.newInstance(bean.id))
                        }
                        // the tab bar is taller when any category shows a button icon
                        var height = 41

                        // For example, icon_button values ["0", "1", "0"] stop the loop at the
                        // second entry with height 64. With no "1", the height stays 41.
                        for (button in imgButtons) {
                            if(button == "1"){
                                height = 64

                                break
                            }
                        }

                        // The height is in dp and is converted to pixels for this context before
                        // it is applied.
                        val par = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(this@SDFragment.context,height.toFloat()))
                        tab_layout.layoutParams = par

                        tab_layout.setTextSelectColor(ThemeUtils.getThemeColor(context))

                        tab_layout.setIconButton(imgButtons)

                        var sdViewPagerAdapter = SDViewPagerAdapter(this@SDFragment.childFragmentManager, mFragmentList, list)
                        viewpager.adapter = sdViewPagerAdapter
                        // The image loader is set before setViewPager, which receives the icon and
                        // selected-icon lists.
                        tab_layout.setImageLoader(ImgLoader())
                        tab_layout.setViewPager(viewpager, imgIcons, imgSelects)
                        // The first category's page opens first.
                        viewpager.setCurrentItem(0)

                        tab_layout.setIndicatorColor(ThemeUtils.getThemeColor(context))
                    } else {
                        Toast.makeText(this@SDFragment.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show()
                    }
                }catch(e: Exception){
                    // Covers JSON parsing, Gson mapping and view setup alike, since a failure in
                    // any of them lands here.
                    CrashReport.postCatchedException(e)

                    Toast.makeText(this@SDFragment.context, e.message, Toast.LENGTH_SHORT).show()
                }
            }

            // Transport failures only show a toast, and the pager is left without an adapter.
            override fun onFailed(error: String) {
                Toast.makeText(this@SDFragment.context, error, Toast.LENGTH_SHORT).show()

            }

        })

    }

}
