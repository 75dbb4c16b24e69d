/*
 * Fills one product card per DatasetBean through BaseQuickAdapter, which inflates the fixed item
 * layout and calls convert for each position. The card shows the image scaled to fit-center, the
 * current price as given, and the other price with a yen sign and strikethrough.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class HorizontalLSty1Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;


    /**
     * Delegates to the layout-id constructor with the fixed item layout, then stores the context.
     */
    public HorizontalLSty1Adapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_rv_horizontal_item1, mList);
        this.context = context;
    }

    HorizontalLSty1Adapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {

        TextView textView = helper.getView(R.id.tv_original_price);
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText("¥"+item.getCprice());
        FaceBookImageView imageView = helper.getView(R.id.img_commodity);
        // The scale type is set on the drawee hierarchy before loading, so the loaded image is
        // drawn with fit-center scaling.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.loadUrl(item.getPath());
        // The discount price gets no currency sign, unlike the original price above.
        helper.setText(R.id.tv_discount_price,item.getPreprice());
    }

}
