/*
 * Fills each reply row in a comment's detail list with avatar, name, time, like count and
 * emoticon-converted text. A reply that targets another author gets a prefix with that author's
 * name highlighted, the like icon is chosen from the item's like flag, and the like area and
 * avatar are registered as child click targets.
 */
package com.torrero.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.dynamic.entity.CommentDetailBean;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.HighLightKeyWordUtil;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentDetailBean.ChildrenBean, BaseViewHolder> {
    /**
     * Used for emoticon conversion and theme tinting; only the Context constructor sets it, and
     * the layout-id constructor leaves it unset.
     */
    private Context context;

    public CommentDetailAdapter(Context context, List<CommentDetailBean.ChildrenBean> data) {
        this(R.layout.item_comment_detail, data);
        this.context = context;
    }

    public CommentDetailAdapter(int layoutResId, List<CommentDetailBean.ChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDetailBean.ChildrenBean item) {


        FaceBookImageView img_avatar = helper.getView(R.id.img_avatar);
        img_avatar.loadUrl(item.getAuthor_img());

        helper.setText(R.id.tv_name, item.getAuthor_nickname());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_num, item.getLike_num());
        TextView tv_content = helper.getView(R.id.tv_content);
        // An empty reply author means the reply answers the comment itself, so only the content is
        // shown.
        if (item.getReply_author().equals("")) {
            tv_content.setText(SpanStringUtils.convertEmotionString(context, tv_content,item.getContent()));
        } else {
            // For author "user1" and content "hi" the text is "回复user1:hi"; emoticons are
            // converted first, then the name is colored #5C88B0 inside the resulting span string.
            String showName = "回复" + item.getReply_author() + ":" + item.getContent();
            SpannableString spannableString = SpanStringUtils.convertEmotionString(context, tv_content,showName);
            spannableString = HighLightKeyWordUtil.getHighLightKeyWord(Color.parseColor("#5C88B0"), spannableString, item.getReply_author());
            tv_content.setText(spannableString);
        }
        ImageView imgView = helper.getView(R.id.img_dz);

        // "0" means not liked and gives a grey icon; any other value gives the blue icon tinted
        // with the theme color.
        if (item.getIs_do_like().equals("0")) {
            imgView.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, imgView,"#666666");
        } else {
            imgView.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, imgView);
        }
        // These ids are reported through the adapter's child click listener, not the row click.
        helper.addOnClickListener(R.id.lz);
        helper.addOnClickListener(R.id.img_avatar);
    }
}
