/*
 * Binds panel entries to a layout chosen by the caller, loading each icon by URL and setting the
 * name.
 */
package com.torrero.me.adapter;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.me.entity.MineData;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<MineData.PanelBean, BaseViewHolder> {


    public MineAdapter(int layoutResId, List<MineData.PanelBean> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, MineData.PanelBean item) {


        FaceBookImageView imageView=helper.getView(R.id.img_icon);
        imageView.loadUrl(item.getIcon());

        helper.setText(R.id.tv_name,item.getName());

        // Registering rel_click sends taps on it to the adapter's item-child click listener rather
        // than to the whole-item listener.
        helper.addOnClickListener(R.id.rel_click);

    }
}
