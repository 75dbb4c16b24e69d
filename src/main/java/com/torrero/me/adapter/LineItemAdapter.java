/*
 * Produces one layout_item_line row per string in the list. convert writes nothing into the row,
 * so every row looks the same and only the number of entries changes what is drawn.
 */
package com.torrero.me.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;

import java.util.List;

public class LineItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private Context context;



    public LineItemAdapter(Context context, List<String> data) {
        this(R.layout.layout_item_line, data);
        this.context=context;
    }

    LineItemAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {



    }
}
