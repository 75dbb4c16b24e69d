/*
 * Binds each MaterialsBean to a feed card showing the time, the share, like and comment counts,
 * the emoji-converted content and title, a like icon tinted by like state, and a nine-grid of the
 * item's images. On every bind, convert builds a new ImageInfo list from item.getImages() and
 * passes it to a new NineGridViewClickAdapter. A recycled card therefore always shows the images
 * of the item being bound. The Activity comes only from the package constructor. Four child ids
 * are registered so that their clicks reach the base adapter's item-child listener.
 */
package com.torrero.home;

import android.app.Activity;
import android.text.Spannable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.copytv.CopyTextView;
import com.dralevan.libres.ninegrid.ImageInfo;
import com.dralevan.libres.ninegrid.NineGridView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.NineGridViewClickAdapter;
import com.torrero.R;
import com.torrero.home.entity.HomeDataBean;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapterGrid extends BaseQuickAdapter<HomeDataBean.MaterialsBean, BaseViewHolder> {
    private Activity context;

    HomeAdapterGrid(int layoutResId, List<HomeDataBean.MaterialsBean> data, Activity context) {
        this(layoutResId, data);
        this.context = context;
    }

    private HomeAdapterGrid(int layoutResId, List<HomeDataBean.MaterialsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.MaterialsBean item) {
        helper.setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.img_share, item.getShare_num())
                .setText(R.id.lnum, item.getLike_num())
                .setText(R.id.cnum, item.getComment_num());
        //内容
        TextView content = helper.getView(R.id.tv_content);
        Spannable spannable = SpanStringUtils.convertEmotionString(context, content, item.getContent());
        content.setText(spannable);
        //标题
        CopyTextView tv_title = helper.getView(com.dralevan.libres.R.id.tv_title);
        Spannable spannable2 = SpanStringUtils.convertEmotionString(context, tv_title, item.getTitle());
        tv_title.setText(spannable2);
        //九宫格
        NineGridView nineView = helper.getView(R.id.angv);
        ImageView imageView = helper.getView(R.id.img_thumb);
        // The thumb icon always takes the theme colour, whatever the like state.
        ThemeUtils.setThemeColor(context, imageView);
        //点赞
        ImageView imgzan = helper.getView(R.id.imgdz);
        // Only the string "1" counts as liked and gets the themed icon; every other value shows
        // the plain icon tinted grey.
        if (item.getIs_do_like().equals("1")) {//已点赞
            imgzan.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, imgzan);
        } else {
            //暂无点赞
            imgzan.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, imgzan, "#999999");
        }
        // These four ids report their clicks through the adapter's item-child click listener.
        helper.addOnClickListener(R.id.img_share);
        helper.addOnClickListener(R.id.chakan);
        helper.addOnClickListener(R.id.tv_dz);
        helper.addOnClickListener(R.id.lpd);


        List<ImageInfo> imageInfo = new ArrayList<>();
        //循环图片，获取真实宽高，封装数据
        for (HomeDataBean.MaterialsBean.ImagesBean image : item.getImages()) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(image.getUrl());
            info.setThumbnailUrl(image.getUrl());
            info.setImageViewHeight(Integer.valueOf(image.getHeight()));
            info.setImageViewWidth(Integer.valueOf(image.getWidth()));
            imageInfo.add(info);
        }
        // A new grid adapter is created on every bind, so no image list is shared between cards.
        NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(context, imageInfo);
        nineView.setAdapter(nineGridViewClickAdapter);
    }
}
