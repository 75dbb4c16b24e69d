/*
 * Binds recommended friend entries to hon_item_1 rows with an avatar, nickname, tip, a sex icon,
 * and one of two action views chosen by the mutual flag. Taps on yg and wgz are registered as
 * child clicks, so a listener on this adapter tells the two actions apart by view id. On each
 * bind, several views are tinted from the theme using the context given to the public constructor.
 */
package com.torrero.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.other.entity.RecomFriendsBean;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

public class HonListAdapter extends BaseQuickAdapter<RecomFriendsBean, BaseViewHolder> {


    private Context context;


    public HonListAdapter(Context context, List<RecomFriendsBean> data) {
        this(R.layout.hon_item_1, data);
        this.context=context;
    }

    HonListAdapter(int layoutResId, List<RecomFriendsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RecomFriendsBean item) {

        helper.addOnClickListener(R.id.yg);
        helper.addOnClickListener(R.id.wgz);



      ImageView imgG=helper.getView(R.id.adi);
      ThemeUtils.setThemeColor(context,imgG);

       LinearLayout imgOne=helper.getView(R.id.wgz);
       ThemeUtils.setThemeColorWithStroke(context,imgOne,ThemeUtils.getThemeColor(context),100);

      TextView tvone=helper.getView(R.id.tv_one);
      ThemeUtils.setThemeColor(context,tvone);


        FaceBookImageView imageView=helper.getView(R.id.slo);
        imageView.loadUrl(item.getHeadimgurl());

        helper.setText(R.id.sjg,item.getNickname()).setText(R.id.sda,item.getTip());


       // When is_mutual equals the string "1", yg is shown and wgz hidden; any other value shows
       // wgz instead, so exactly one of the two is visible.
       if(item.getIs_mutual().equals("1")){

           helper.getView(R.id.wgz).setVisibility(View.GONE);
           helper.getView(R.id.yg).setVisibility(View.VISIBLE);

       }else {
           helper.getView(R.id.wgz).setVisibility(View.VISIBLE);
           helper.getView(R.id.yg).setVisibility(View.GONE);
       }


        ImageView imageViews=helper.getView(R.id.seecx);
        // The sex field is compared with two literal values to pick the man or woman icon; any
        // other value sets no image.
        if(item.getSex().equals("男")){
            imageViews.setImageResource(R.mipmap.ic_man_img);
        }else if(item.getSex().equals("女")){
            imageViews.setImageResource(R.mipmap.ic_woman_img);
        }




    }
}
