/*
 * Draws each chart entry as a vertical bar in layout_item_tj, putting the time into the el label
 * and resizing and theme-coloring the co view.
 */
package com.torrero.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.me.entity.TJvalueBean;
import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

public class TJItemAdapter extends BaseQuickAdapter<TJvalueBean.ChartInfoBean, BaseViewHolder> {


    private Context context;



    public TJItemAdapter(Context context, List<TJvalueBean.ChartInfoBean> data) {
        this(R.layout.layout_item_tj, data);
        this.context=context;
    }

    TJItemAdapter(int layoutResId, List<TJvalueBean.ChartInfoBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TJvalueBean.ChartInfoBean item) {


        helper.setText(R.id.el,item.getTime());
        View view=helper.getView(R.id.co);
        double value=Double.valueOf(item.getValue());
        // The bar is 7 dp wide and its height is value / 250 of the 147 dp size, truncated to int;
        // if dip2px gives 294 for 147, a value of 125 yields 147 px. A non-numeric value makes
        // Double.valueOf throw.
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,7), (int) ((value/250)*DensityUtil.dip2px(context,147)));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params1);
        view.setBackgroundColor(ThemeUtils.getThemeColor(context));



    }
}
