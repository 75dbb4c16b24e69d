/*
 * Fills each layout_item_number row by setting the value string of one chart value entry on tv_one
 * as is, with no formatting.
 */
package com.torrero.me.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.me.entity.TJvalueBean;

import java.util.List;

public class NumberItemAdapter extends BaseQuickAdapter<TJvalueBean.ChartValueListBean, BaseViewHolder> {


    private Context context;



    /**
     * The public constructor fixes the layout; the package-private one lets code in this package
     * supply a different layout.
     */
    public NumberItemAdapter(Context context, List<TJvalueBean.ChartValueListBean> data) {
        this(R.layout.layout_item_number, data);
        this.context=context;
    }

    NumberItemAdapter(int layoutResId, List<TJvalueBean.ChartValueListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TJvalueBean.ChartValueListBean item) {

         helper.setText(R.id.tv_one,item.getValue());


    }
}
