/*
 * Binds each dataset entry to a tile showing its picture, title, subtitle and current price, using
 * a fixed layout and BaseQuickAdapter's convert callback.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class RqItem5Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RqItem5Adapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_rq_item5, data);
        this.context = context;
    }

    RqItem5Adapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView iv = helper.getView(R.id.gb);
        iv.loadUrlPlaceholder(item.getPath());
        // setText returns the holder, so the three text fields are set in one chain. The price is
        // shown as given, with no currency sign added here.
        helper.setText(R.id.ev, item.getTitle())
                .setText(R.id.er, item.getSubtitle())
                .setText(R.id.ft, item.getPreprice());
    }
}
