/*
 * Binds each dataset entry to a tile showing its picture, title and current price in a fixed
 * layout, via BaseQuickAdapter's convert callback.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class RqItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RqItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_rq_item, data);
        this.context = context;
    }

    RqItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView iv = helper.getView(R.id.pichc);
        iv.loadUrlPlaceholder(item.getPath());
        // Both texts are set in one chain on the holder that setText returns. Unlike
        // RqItem8Adapter, the price here is the raw preprice with no currency sign.
        helper.setText(R.id.ttitle, item.getTitle()).setText(R.id.tvprice, item.getPreprice());
    }
}
