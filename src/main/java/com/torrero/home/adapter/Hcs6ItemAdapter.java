/*
 * Binds each DatasetBean into the plugins_item_hcs6_item layout: an image loaded with
 * loadUrlPlaceholder from its path, then two text views set from its title and preprice.
 */
package com.torrero.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class Hcs6ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    /**
     * The public constructor fixes the layout; the package-private one accepts any layout id.
     */
    public Hcs6ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_item_hcs6_item, data);
        this.context = context;
    }

    Hcs6ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ModelBean.DatasetBean item) {
        // The view is cast to FaceBookImageView, so the layout's view with this id must be one.
        FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id.iofv);
        faceBookImageView.loadUrlPlaceholder(item.getPath());
        holder.setText(R.id.gdd,item.getTitle());
        holder.setText(R.id.pg,item.getPreprice());
    }
}
