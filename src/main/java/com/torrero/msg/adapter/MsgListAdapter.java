/*
 * Binds MsgListBean conversations into item_msg_list rows: nickname, latest content, time, head
 * image and an unread-count badge. The badge is shown only when the unread count parses to a
 * number above zero.
 */
package com.torrero.msg.adapter;

import android.app.Activity;
import android.view.View;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.msg.entity.MsgListBean;

import java.util.List;

/**
 * @package：com.torrero.msg.adapter
 * @class：MsgListAdapter
 */
public class MsgListAdapter extends BaseQuickAdapter<MsgListBean,BaseViewHolder> {

    private Activity context;

    public MsgListAdapter(List<MsgListBean> list, Activity context) {
        this(R.layout.item_msg_list,list);
        this.context = context;
    }

    /**
     * Leaves context unset; only the two-argument constructor above stores an Activity.
     */
    public MsgListAdapter(int layoutResId, List<MsgListBean> list) {
        super(layoutResId, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, MsgListBean item) {
        helper.setText(R.id.vname,item.getNickname()).setText(R.id.vcontent,item.getContent())
                .setText(R.id.vtime,item.getCreated_at());

        // The count is parsed as an int for the test but shown as the raw string; for example "3"
        // shows the badge with 3, and "0" hides it.
        if (Integer.valueOf(item.getUnred_num())>0){
            helper.setText(R.id.vnum,item.getUnred_num());
            helper.getView(R.id.vnum).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.vnum).setVisibility(View.GONE);
        }
        FaceBookImageView imageView = helper.getView(R.id.vhead);
        imageView.loadUrl(item.getHeadimgurl());
    }

    /**
     * One view type per position, so RecyclerView only reuses a holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
