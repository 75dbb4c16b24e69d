/*
 * Binds each dataset entry to a tile showing its picture, title and current price in a fixed
 * layout, through BaseQuickAdapter's convert callback.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class RqItem8Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RqItem8Adapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_rq_item8, data);
        this.context = context;
    }

    RqItem8Adapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView iv = helper.getView(R.id.rsg);
        iv.loadUrlPlaceholder(item.getPath());
        // The price gets a ¥ sign prepended to the entry's raw preprice text before it is set on
        // the yty view.
        helper.setText(R.id.ev, item.getTitle())
                .setText(R.id.yty, "¥" + item.getPreprice());
    }
}
