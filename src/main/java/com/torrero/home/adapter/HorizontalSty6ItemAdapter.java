/*
 * Binds each DatasetBean to a card showing a center-cropped image, the title wrapped in hash
 * signs, and a sales count; BaseQuickAdapter calls convert once per item.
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

public class HorizontalSty6ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty6ItemAdapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_item_1555, mList);
        this.context = context;
    }

    HorizontalSty6ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.fbiv);
        img.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,5,5);
        // For example, the title Shoes becomes #Shoes#.
        helper.setText(R.id.tvd,"#"+item.getTitle()+"#");
        // An empty num string is shown as 0, so the count between the fixed prefix and suffix is
        // never blank; any other value is inserted unchanged.
        helper.setText(R.id.tnum,"已售"+(item.getNum().equals("")?"0":item.getNum())+"件");
    }
}
