/*
 * Fills each row of a comment list with avatar, name, time, like count and emoticon-converted
 * text, plus a reply-count link and a like icon chosen from the item's like flag. The like area,
 * the reply link and the avatar are registered as child click targets.
 */
package com.torrero.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.dynamic.entity.CommentBean;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * Only the three-argument constructor sets this; it is passed to emoticon conversion and theme
     * tinting.
     */
    private Context context;

    public CommentListAdapter(int layoutResId, List<CommentBean> data,Context context) {
        this(layoutResId,data);
        this.context=context;
    }

    public CommentListAdapter(int layoutResId, List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {


        FaceBookImageView img_avatar = helper.getView(R.id.img_avatar);
        img_avatar.loadUrl(item.getAuthor_img());

        helper.setText(R.id.tv_name, item.getAuthor_nickname());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_num, item.getLike_num());
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(SpanStringUtils.convertEmotionString(context, tv_content,item.getContent()));
        TextView tv_more_reply = helper.getView(R.id.tv_more_reply);


        // The reply count text is shown as given, and an empty string hides the link entirely.
        tv_more_reply.setText(item.getReply_num());
        tv_more_reply.setVisibility(item.getReply_num().length() == 0 ? View.GONE : View.VISIBLE);
        ImageView imgView = helper.getView(R.id.img_dz);

        // "0" gives the grey icon; any other value gives the blue icon tinted with the theme
        // color.
        if (item.getIs_do_like().equals("0")) {
            imgView.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, imgView,"#666666");
        } else {
            imgView.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, imgView);
        }
        helper.addOnClickListener(R.id.lz);
        helper.addOnClickListener(R.id.tv_more_reply);
        helper.addOnClickListener(R.id.img_avatar);
    }
}
