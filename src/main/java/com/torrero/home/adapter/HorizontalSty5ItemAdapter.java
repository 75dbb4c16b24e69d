/*
 * Binds each DatasetBean to a card with an image, its title and its current price;
 * BaseQuickAdapter inflates the fixed layout and calls convert once per item.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty5ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty5ItemAdapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_rv_horizontal_item_sty5, mList);
        this.context = context;
    }

    HorizontalSty5ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.fii);
        img.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.tn,item.getTitle());
        // The price is written as given with no currency prefix, unlike the Sty7 and Sty8
        // adapters, which prepend a yen sign.
        helper.setText(R.id.tp,item.getPreprice());
    }
}
