/*
 * Binds each DatasetBean to a card with an image and its title; BaseQuickAdapter inflates the
 * fixed layout and calls convert for each item.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty12ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    /**
     * The public constructor fixes the layout; the package-private one lets code in this package
     * pass another layout id.
     */
    public HorizontalSty12ItemAdapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_rv_horizontal_item_sty12, mList);
        this.context = context;
    }

    HorizontalSty12ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.tgs);
        // Uses the placeholder variant of the loader, with no scale type set here.
        img.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.usi,item.getTitle());
    }
}
