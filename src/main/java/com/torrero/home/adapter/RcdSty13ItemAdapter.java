/*
 * Binds each dataset entry to a tile showing a center-cropped picture and its title, and exposes
 * one child view for click handling.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class RcdSty13ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RcdSty13ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_item_rcd13_item, data);
        this.context = context;
    }

    /**
     * Private, so the layout is always the fixed tile layout chosen by the public constructor.
     */
    private RcdSty13ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView view = helper.getView(R.id.igh);
        view.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

        helper.setText(R.id.ygsh, item.getTitle());
        // Registers the nmj child with BaseQuickAdapter, so taps on it reach the adapter's
        // item-child click listener rather than the item click listener.
        helper.addOnClickListener(R.id.nmj);
    }


}
