/*
 * Binds shared posts to timeline rows of item_layout_my_share2: a four-cell image grid, year,
 * month and day labels, a trimmed title, and comment and like counts. Each post's images become
 * ImageInfo entries that feed a fresh NineGridViewClickAdapter, built with the Activity given to
 * the constructor. The bean's isGoneYear and isGoneDate flags decide which date labels appear. A
 * final step replaces the day with a today label when the post date matches the system date.
 */
package com.torrero.me.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralevan.libres.ninegrid.FourGridView;
import com.dralevan.libres.ninegrid.ImageInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.NineGridViewClickAdapter;
import com.torrero.R;
import com.torrero.me.entity.ShareBean2;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter2 extends BaseQuickAdapter<ShareBean2, BaseViewHolder> {


    Activity context;

    public ShareAdapter2(Activity context, List<ShareBean2> data) {
        this(R.layout.item_layout_my_share2, data);
        this.context=context;
    }


    public ShareAdapter2( int layoutResId,  List<ShareBean2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean2 item) {


         //分享九宫格
        List<ImageInfo> tempList = new ArrayList<>();
        // Only the big image URL is set on each ImageInfo; an empty image list gives the grid an
        // empty adapter.
        for (ShareBean2.ImagesBean str : item.getImages()) {
             ImageInfo imageInfo=new ImageInfo();
            imageInfo.setBigImageUrl(str.getUrl());
            tempList.add(imageInfo);
        }


        NineGridViewClickAdapter gridViewClickAdapter = new NineGridViewClickAdapter(context, tempList);

        FourGridView fourGridView=helper.getView(R.id.four_gd);
        fourGridView.setAdapter(gridViewClickAdapter);

        TextView tvYear=helper.getView(R.id.tv_year);
        tvYear.setText(item.getYear()+"年");

        TextView month=helper.getView(R.id.month);
        month.setText(item.getMonth()+"月");

        TextView day=helper.getView(R.id.day);
        day.setText(item.getDay());

        TextView tt=helper.getView(R.id.tt);
        tt.setText(item.getDay());
        // Posts with images pass a shorter title limit to CommonUtils.subString, 29 instead of 41.
        if(item.getImages().size()>0){
            tt.setText(CommonUtils.subString(item.getTitle(),29));
        }else {
            tt.setText(CommonUtils.subString(item.getTitle(),41));
        }



        TextView num=helper.getView(R.id.num);
        num.setText("评论 "+item.getComment_num()+" · 点赞 "+item.getLike_num());






        if(item.isGoneYear()){
            tvYear.setVisibility(View.GONE);
        }else {
            tvYear.setVisibility(View.VISIBLE);
        }

        if(item.isGoneDate()){
            // INVISIBLE keeps the space of month and day in the layout, unlike the year, which
            // uses GONE and gives its space up.
            month.setVisibility(View.INVISIBLE);
            day.setVisibility(View.INVISIBLE);
        }else {
            month.setVisibility(View.VISIBLE);
            day.setVisibility(View.VISIBLE);
        }




       //判断是不是今天
        if(item.getYear().equals(TimeUtils.getSysYear()+"")) {
            // The month string is matched against a zero-padded system month, so March must be
            // stored as "03", while the day is matched unpadded, so the fifth must be "5".
            if (item.getMonth().equals(TimeUtils.getSysMonth() < 10 ? ("0" + TimeUtils.getSysMonth()) : (TimeUtils.getSysMonth() + "")) ) {
                if (item.getDay().equals(TimeUtils.getSysDay() + "")) {
                       month.setVisibility(View.GONE);
                       day.setText("今天");
                       // Returning here leaves month hidden even when isGoneDate is false;
                       // otherwise the lines below restore month and the plain day.
                       return;
                }
            }

        }

        if(!item.isGoneDate()){month.setVisibility(View.VISIBLE);}
        day.setText(item.getDay());


    }
}
