/*
 * Binds the single header block of the dynamic detail page from a DynamicDetailBean and shows its
 * title, description, image banner and comment count. Taps on buy, the banner and share call into
 * the host DynamicDetailActivity, so the customLink, baseShare, oneKeyShareDialog, shareHelper and
 * permission helpers it uses must be ready when the header is bound. Each convert call builds one
 * list of image URLs. The banner pages, the page counter and the full-screen preview all index
 * into that same list.
 */
package com.torrero.dynamic

import android.Manifest
import android.content.Context
import android.os.Build
import android.support.v4.view.ViewPager
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.dralevan.libres.FaceBookImageView
import com.dralevan.libres.copytv.CopyTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valvobex.imagepickerlibrary.SavePreviewActivity
import com.torrero.R
import com.torrero.dynamic.entity.DynamicDetailBean
import com.torrero.shop.ShopActivity2
import com.torrero.wechatutil.AppVersionUtils
import com.mdem.emotionlib.util.SpanStringUtils
import com.qbafb.ibrarybasic.SpfUtils
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter

class DetailHeadAdapter(private val activity: DynamicDetailActivity, private val singleLayoutHelper: SingleLayoutHelper, context: Context, layoutHelper: LayoutHelper, layoutResId: Int, data: MutableList<DynamicDetailBean>, variableId: Int) : BaseDelegateAdapter<DynamicDetailBean>(context, layoutHelper, layoutResId, data, variableId) {
    override fun convert(holder: BaseViewHolder, data: DynamicDetailBean, position: Int) {
        //活动标签
        holder.getView<RelativeLayout>(R.id.relTip).visibility = if (data.tip[0] == "") View.INVISIBLE else View.VISIBLE
        holder.setText(R.id.tvtip, data.tip[0])
        holder.getView<RelativeLayout>(R.id.rel_buy).setOnClickListener {
            //商品购买
            ShopActivity2.start(activity, activity.customLink)
        }
        //插入全部评论布局
        holder.setText(R.id.tv_all_num, activity.getString(R.string.str_all_comments) + "(" + data.comment_num + ")")
        //标题
        val tv_title = holder.getView<TextView>(R.id.detail_title)
        val tvtitle = SpanStringUtils.convertEmotionString(activity.context, tv_title, data.title)
        tv_title.text = tvtitle
        // 描述内容
        val tv_content = holder.getView<CopyTextView>(R.id.detail_content)
        val content = data.content
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N). Older versions fall back to the
        // one-argument fromHtml.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(content)
        }
        // After parsing, leftover <p> and </p> text, all whitespace and anything still shaped like
        // a tag are removed. For example, parsed text "Hi there\nnow" becomes "Hitherenow", so the
        // description shows as one unbroken run.
        val origin = spanned.toString().replace("<p>","").replace("</p>","").replace("\\s*|\t|\r|\n".toRegex(), "").replace("<[^>]*>".toRegex(), "")
        val desc = SpanStringUtils.convertEmotionString(activity.context, tv_content, origin)
        tv_content.text = desc

        // images is a local copy of data.images. The page-change listener below keeps a reference
        // to it for the counter total.
        val images = ArrayList<DynamicDetailBean.ImagesBean>()
        images.clear()
        images.addAll(data.images)

        // imageUrls feeds both the banner data and SavePreviewActivity, so a clicked banner
        // position points into the same list the preview opens.
        val imageUrls = ArrayList<String>()
        for (i in images.indices) {
            imageUrls.add(images[i].url)
        }
        //商品详情-图片list
        val banner = holder.getView<BGABanner>(R.id.banner_commonhead)
        banner.setDelegate(object : BGABanner.Delegate<View?, Any?> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {

                SavePreviewActivity.startPreview(activity, imageUrls, position, true)
            }
        })
        // Each page inflates layout_facebookimg. The image view is stretched to fill its
        // RelativeLayout parent and loads the model, which is a String taken from imageUrls.
        banner.setAdapter(object : BGABanner.Adapter<View, Any?> {
            override fun fillBannerItem(banner: BGABanner?, itemView: View, model: Any?, position: Int) {
                val tmp = itemView.findViewById<FaceBookImageView>(R.id.facbook)
                tmp.layoutParams = (RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))

                val url = model as String
                tmp.loadUrl(url)
            }
        })
        // 图片切换布局
        val tyu = holder.getView<TextView>(R.id.tyu)
        // The counter starts at "1/N" and onPageSelected rewrites it. With 3 images, selecting
        // page index 2 shows "3/3".
        tyu.text = "1/" + images.size

        // 没有图片时的布局
        if (data.images.size == 0) {
            tyu.visibility = View.GONE
            banner.setBackgroundResource(R.mipmap.ic_dt_nullbg)
        } else {
            tyu.visibility = View.VISIBLE
        }

        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                tyu.text = (position + 1).toString() + "/" + images.size
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Auto-play is off and the banner is put back on page 0, so after each rebind the "1/N"
        // counter matches the page shown.
        banner.setAutoPlayAble(false)
        banner.setCurrentItem(0)
        banner.setData(R.layout.layout_facebookimg, imageUrls, null)

        // Without images, sharing goes straight through baseShare's share2WXFriend. It uses the
        // stored app_icon value as the image, the raw HTML content as the introduction, and
        // share_link with a scheme query appended.
        holder.getView<RelativeLayout>(R.id.rel_onekey_share).setOnClickListener {
            if (data.images.size == 0) {
                activity.baseShare.setImageUrl(SpfUtils.get(activity.context, "app_icon", "") as String)
                activity.baseShare.setTitle(data.title)
                activity.baseShare.setIntroduce(data.content)
                activity.baseShare.setShareUrl(data.share_link + "?scheme.com.torrero")
                activity.baseShare.share2WXFriend()
            } else {

                // getAppInfo must return at least one entry. An empty list shows the
                // str_wx_not_installed toast and stops; otherwise the first entry's versionName is
                // passed to startOneKeyShare.
                val info = AppVersionUtils.getAppInfo(activity.context, 1)
                if (info.size == 0) {
                    Toast.makeText(activity.context, activity.getString(R.string.str_wx_not_installed), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The flag defaults to true. Until something stores false under
                // isFirstClickOneKeyShare, every tap only shows oneKeyShareDialog, and this
                // adapter never writes that flag.
                val isFirst = SpfUtils.get(activity.context, "isFirstClickOneKeyShare", true) as Boolean
                if (isFirst) {

                    activity.oneKeyShareDialog.show()
                } else {
                    // Both storage permissions must be granted before the share starts with every
                    // image URL. If either is missing, both are requested under code 17 and this
                    // tap shares nothing.
                    if (activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && activity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        val titles = ArrayList<String>()
                        for (i in data.images.indices) {
                            titles.add(data.images[i].url)
                        }
                        activity.shareHelper.startOneKeyShare(0, titles, data.content, info[0].versionName)
                    } else {
                        activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 17)
                    }

                }

            }
        }

    }

}
