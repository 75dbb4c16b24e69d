/*
 * Binds each TestData into a row with a struck-through price text taken from its title and an
 * image loaded from its url.
 */
package com.torrero.home.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.TestData;

import java.util.List;

public class HorizontalLRvAdapter1 extends BaseQuickAdapter<TestData, BaseViewHolder> {

    /**
     * Package-private, so only this package can choose the row layout.
     */
    HorizontalLRvAdapter1(int layoutResId, List<TestData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TestData item) {
        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        // setFlags replaces the paint's flags with strike-through alone, applied before the text
        // is set.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price.setText(item.getTitle());
        FaceBookImageView imageView = holder.getView(R.id.img_commodity);
        imageView.loadUrl(item.getUrl());
    }


}
