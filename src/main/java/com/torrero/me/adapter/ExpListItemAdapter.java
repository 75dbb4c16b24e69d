/*
 * Binds base task entries to layout_item_exp rows in the same way as the daily task adapter. Each
 * row gets the icon stretched with FIT_XY, the title, a plus-prefixed value in the theme color and
 * the button label, and the rr view is styled from the theme. The constructor stores the list in
 * data so convert can tell which row is last.
 */
package com.torrero.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.me.entity.ExpBean;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

public class ExpListItemAdapter extends BaseQuickAdapter<ExpBean.BaseTaskBean, BaseViewHolder> {


    private Context context;
    List<ExpBean.BaseTaskBean> data;


    public ExpListItemAdapter(Context context, List<ExpBean.BaseTaskBean> data) {
        this(R.layout.layout_item_exp, data);
        this.context=context;
        this.data=data;
    }

    ExpListItemAdapter(int layoutResId, List<ExpBean.BaseTaskBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ExpBean.BaseTaskBean item) {

       View view=helper.getView(R.id.tg);
       int position=helper.getLayoutPosition();
       // Only the row at data.size() - 1 hides tg, for example position 2 of three tasks; every
       // other row sets it visible again, since a recycled view may arrive hidden.
       if(position==(data.size()-1)){
           view.setVisibility(View.GONE);
       }else {
           view.setVisibility(View.VISIBLE);
       }


        FaceBookImageView imageView=helper.getView(R.id.si);
        imageView.loadUrl(item.getIcon(), ScalingUtils.ScaleType.FIT_XY,0,0);
        helper.setText(R.id.os,item.getTitle());
        TextView textView=helper.getView(R.id.rqd);
        textView.setText("+"+item.getValue());
        textView.setTextColor(ThemeUtils.getThemeColor(context));
        helper.setText(R.id.kk,item.getButton());


        ThemeUtils.setThemeColorWithcCircle(context,helper.getView(R.id.rr));



    }
}
