/*
 * Binds each experience log entry to a row of layout_item_expde, showing the value in the theme
 * color and the type and time as plain text. The public constructor fixes the layout and keeps the
 * context that the theme color lookup needs.
 */
package com.torrero.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.me.entity.ExpLogBean;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

public class ExpDItemAdapter extends BaseQuickAdapter<ExpLogBean.ItemsBean, BaseViewHolder> {


    private Context context;


    public ExpDItemAdapter(Context context, List<ExpLogBean.ItemsBean> data) {
        this(R.layout.layout_item_expde, data);
        this.context=context;
    }

    ExpDItemAdapter(int layoutResId, List<ExpLogBean.ItemsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ExpLogBean.ItemsBean item) {


        // The value text is recolored on every bind, so a recycled row always picks up the current
        // theme color.
        TextView tv=helper.getView(R.id.oo);
        tv.setTextColor(ThemeUtils.getThemeColor(context));
        tv.setText(item.getValue());

        ((TextView)helper.getView(R.id.sdsv)).setText(item.getType());
        ((TextView)helper.getView(R.id.ttm)).setText(item.getTime());

    }
}
