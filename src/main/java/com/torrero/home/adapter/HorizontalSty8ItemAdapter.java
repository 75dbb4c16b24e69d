/*
 * Binds each DatasetBean to a card with an image, the title and the current price;
 * BaseQuickAdapter inflates the fixed layout and calls convert per item.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty8ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty8ItemAdapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_item_1, mList);
        this.context = context;
    }

    HorizontalSty8ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.fbivv);
        img.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.tvtv,item.getTitle());
        // Only the current price is shown, prefixed with a half-width yen sign; this card has no
        // struck-through price.
        helper.setText(R.id.tvpv,"¥"+item.getPreprice());
    }
}
