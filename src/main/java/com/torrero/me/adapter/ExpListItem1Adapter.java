/*
 * Binds daily task entries to layout_item_exp rows. Each row shows an icon, title, button label
 * and a plus-prefixed value, and the value text and the rr view are styled from the theme. The
 * constructor keeps the same list in data and also passes it to the base adapter. convert compares
 * each row position against the size of that list to hide the divider of the last row.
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

public class ExpListItem1Adapter extends BaseQuickAdapter<ExpBean.DailyTaskBean, BaseViewHolder> {


    private Context context;
    List<ExpBean.DailyTaskBean> data;


    public ExpListItem1Adapter(Context context, List<ExpBean.DailyTaskBean> data) {
        this(R.layout.layout_item_exp, data);
        this.context=context;
        this.data=data;
    }

    ExpListItem1Adapter(int layoutResId, List<ExpBean.DailyTaskBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ExpBean.DailyTaskBean item) {

              View view=helper.getView(R.id.tg);
           int position=helper.getLayoutPosition();
           // With four tasks, positions 0 to 2 show the tg view and position 3 hides it; both
           // branches set visibility because rows are recycled.
           if(position==(data.size()-1)){
               view.setVisibility(View.GONE);
           }else {
               view.setVisibility(View.VISIBLE);
           }

              FaceBookImageView imageView=helper.getView(R.id.si);
              imageView.loadUrl(item.getIcon(), ScalingUtils.ScaleType.FIT_XY,0,0);
              helper.setText(R.id.os,item.getTitle()).setText(R.id.kk,item.getButton());

           TextView textView=helper.getView(R.id.rqd);
           textView.setText("+"+item.getValue());
        textView.setTextColor(ThemeUtils.getThemeColor(context));

        ThemeUtils.setThemeColorWithcCircle(context,helper.getView(R.id.rr));




    }
}
