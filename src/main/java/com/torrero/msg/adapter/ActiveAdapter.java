/*
 * Binds ActiveBean items into item_active rows with a picture, a title and a creation time. A row
 * hides its image when the picture string is empty.
 */
package com.torrero.msg.adapter;

import android.view.View;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.msg.entity.ActiveBean;

import java.util.List;

/**
 * @package：com.torrero.msg.adapter
 * @class：ActiveAdapter
 */
public class ActiveAdapter extends BaseQuickAdapter<ActiveBean,BaseViewHolder> {


    public ActiveAdapter(List<ActiveBean> list) {
        this(R.layout.item_active,list);
    }

    /**
     * Private, so callers can only build this adapter with the item_active layout.
     */
    private ActiveAdapter(int layoutResId,List<ActiveBean> list) {
        super(layoutResId, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, ActiveBean item) {
        FaceBookImageView img = helper.getView(R.id.cbr);
        if (item != null) {
            // The image view is hidden for an empty picture string, but loadUrl is still called
            // with that value below.
            if (item.getPicture().equals("")){
                img.setVisibility(View.GONE);
            }else {
                img.setVisibility(View.VISIBLE);
            }
            img.loadUrl(item.getPicture(), ScalingUtils.ScaleType.CENTER_CROP,8,0);
            helper.setText(R.id.pyt,item.getTitle()).setText(R.id.etx,item.getCreated_at());
        }
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
