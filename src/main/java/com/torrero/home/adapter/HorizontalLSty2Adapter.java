/*
 * Fills one product card per DatasetBean through BaseQuickAdapter's convert callback, using the
 * fixed horizontal item layout. Each card gets the title in the tv_shop_name view, the current
 * price as given, the other price with a yen sign and strikethrough, and the image loaded with a
 * placeholder.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class HorizontalLSty2Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;


    /**
     * Passes the fixed layout to the package-private constructor before storing the context; code
     * in this package can call that constructor with another layout id.
     */
    public HorizontalLSty2Adapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_rv_horizontal_item, mList);
        this.context = context;
    }

    HorizontalLSty2Adapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {

        TextView textView = helper.getView(R.id.tv_original_price);
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText("¥"+item.getCprice());
        helper.setText(R.id.tv_shop_name,item.getTitle());
        helper.setText(R.id.tv_discount_price,item.getPreprice());

        FaceBookImageView imageView = helper.getView(R.id.img_commodity);
        imageView.loadUrlPlaceholder(item.getPath());
    }

}
