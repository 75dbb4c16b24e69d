/*
 * Binds each DatasetBean to a card with a center-cropped image and its title; BaseQuickAdapter
 * inflates the fixed item layout and calls convert once per position.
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

public class HorizontalSty10ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty10ItemAdapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_rv_horizontal_item_sty10, mList);
        this.context = context;
    }

    HorizontalSty10ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.iy);
        // The two trailing zeros are passed unchanged to the image view's four-argument loadUrl
        // overload, where HorizontalSty6ItemAdapter passes 5 and 5.
        img.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
        helper.setText(R.id.trs,item.getTitle());
    }
}
