/*
 * Binds each dataset entry to a menu tile showing its picture, title, current price and a
 * struck-through compare price, using BaseQuickAdapter's convert callback with a fixed tile
 * layout.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class PageMenuItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public PageMenuItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_item_pagemenu, data);
        this.context = context;
    }

    PageMenuItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView iv = helper.getView(R.id.fnnnb);
        iv.loadUrl(item.getPath(), ScalingUtils.ScaleType.FIT_CENTER, 0, 0);

        helper.setText(R.id.tvtt, item.getTitle());
        // Both prices are shown with a ¥ sign prepended to the raw value from the entry.
        helper.setText(R.id.tvppr, "¥" + item.getPreprice());
        TextView tvcc = helper.getView(R.id.tvcc);
        // setFlags replaces the paint's flag set, leaving strike-through as its only flag. Doing
        // this on every bind keeps recycled views struck through.
        tvcc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvcc.setText("¥" + item.getCprice());
    }
}
