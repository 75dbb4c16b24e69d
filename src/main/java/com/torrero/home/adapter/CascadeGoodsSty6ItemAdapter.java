/*
 * Binds each DatasetBean of a horizontal goods row into the plugins_rv_horizontal_item_sty6 layout
 * through BaseQuickAdapter's convert: an image from its path, two text fields from its title and
 * preprice, and a flexbox of its tags when it has any.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.view.View;

import com.dralevan.libres.CustomFlexboxLayout;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class CascadeGoodsSty6ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    /**
     * The public constructor fixes the item layout by delegating to the private one, then stores
     * context.
     */
    public CascadeGoodsSty6ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_rv_horizontal_item_sty6, data);
        this.context = context;
    }

    private CascadeGoodsSty6ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ModelBean.DatasetBean item) {
        FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id.bgd);
        // The image is loaded center-cropped from the item's path, with 5 and 5 passed through to
        // loadUrl as the remaining arguments.
        faceBookImageView.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,5,5);
        holder.setText(R.id.tt,item.getTitle());
        holder.setText(R.id.tp,item.getPreprice());
        // The tag flexbox is only filled when the item has at least one tag. A null or empty list
        // hides it.
        CustomFlexboxLayout flexboxLayout = holder.getView(R.id.cfb);
        if (item.getTag() != null && item.getTag().size()>0){
            flexboxLayout.setVisibility(View.VISIBLE);
            flexboxLayout.setDatas(item.getTag());
        } else {
            flexboxLayout.setVisibility(View.GONE);
        }
    }


}
