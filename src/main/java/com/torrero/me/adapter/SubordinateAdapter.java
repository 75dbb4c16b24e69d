/*
 * Binds subordinate user entries to layout_item_subor rows: an avatar loaded with a placeholder,
 * the nickname, and the phone number, ID and referral time, each after a fixed label prefix.
 */
package com.torrero.me.adapter;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.me.entity.SubordinateBean;

import java.util.List;

public class SubordinateAdapter extends BaseQuickAdapter<SubordinateBean, BaseViewHolder> {




    public SubordinateAdapter( List<SubordinateBean> data) {
        this(R.layout.layout_item_subor, data);

    }

    public SubordinateAdapter( int layoutResId,  List<SubordinateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubordinateBean item) {


        FaceBookImageView faceBookImageView=helper.getView(R.id.fiim);
        faceBookImageView.loadUrlPlaceholder(item.getHeadimgurl());
        // Values are joined to their prefixes by string concatenation, so a null field shows as
        // the text null.
        helper.setText(R.id.tname,item.getNickname()).setText(R.id.tvmob,"手机号："+item.getMobile())
              .setText(R.id.tid,"ID："+item.getWx_user_id()).setText(R.id.ttime,"时间："+item.getReferrer_time());







    }
}
