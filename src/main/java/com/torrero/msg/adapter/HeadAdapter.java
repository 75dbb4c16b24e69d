/*
 * Binds MsgCenterBean.MessageBean entries into item_msg_head rows: menu title, title, time and
 * icon. A marker view R.id.redr is shown or hidden from the entry's is_view value.
 */
package com.torrero.msg.adapter;

import android.view.View;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.msg.entity.MsgCenterBean;

import java.util.List;

/**
 * @package：com.torrero.msg.adapter
 * @class：HeadAdapter
 */
public class HeadAdapter extends BaseQuickAdapter<MsgCenterBean.MessageBean, BaseViewHolder> {

    public HeadAdapter(List<MsgCenterBean.MessageBean> list) {
        this(R.layout.item_msg_head,list);
    }

    /**
     * Lets a caller supply another layout, which must contain the same view ids that convert looks
     * up.
     */
    public HeadAdapter(int layoutResId, List<MsgCenterBean.MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgCenterBean.MessageBean item) {
        helper.setText(R.id.tub,item.getMenu_title()).setText(R.id.tib,item.getTitle())
                .setText(R.id.tme,item.getTime());

        View redr = helper.getView(R.id.redr);
        // Only is_view equal to "0" shows the marker; any other value hides it.
        redr.setVisibility(item.getIs_view().equals("0") ? View.VISIBLE :View.GONE);
        ((FaceBookImageView)helper.getView(R.id.iog)).loadUrl(item.getIcon());
    }
}
