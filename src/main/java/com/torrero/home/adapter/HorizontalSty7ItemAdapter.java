/*
 * Binds each DatasetBean to a card with an image, the title, the current price and a
 * struck-through second price. Both prices carry a half-width yen sign; BaseQuickAdapter inflates
 * the fixed layout and calls convert per item.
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

public class HorizontalSty7ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty7ItemAdapter(Context context, List<ModelBean.DatasetBean> mList) {
        this(R.layout.plugins_item_2533, mList);
        this.context = context;
    }

    HorizontalSty7ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.fbiv);
        img.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.tvt,item.getTitle());
        helper.setText(R.id.tvp,"¥"+item.getPreprice());
        TextView tv = helper.getView(R.id.tvc);
        // The flag is set on every bind, so a recycled row also shows the strikethrough.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv.setText("¥"+item.getCprice());
    }
}
