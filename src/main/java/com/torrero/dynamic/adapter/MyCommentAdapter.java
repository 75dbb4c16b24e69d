/*
 * Fills each row of the list of replies to the current user, showing the replier's avatar, name
 * and time, their reply prefixed "回复我：", and the user's own comment prefixed "我的评论：", both with
 * emoticons converted. Only the avatar is registered as a child click target.
 */
package com.torrero.dynamic.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.dynamic.entity.MyCommentBean;
import com.mdem.emotionlib.util.SpanStringUtils;

import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentBean, BaseViewHolder> {
    /**
     * Only the Context constructor sets this; it is passed to emoticon conversion.
     */
    private Context context;

    public MyCommentAdapter(Context context, List<MyCommentBean> data) {
        this(R.layout.item_comment_my, data);
        this.context = context;
    }

    public MyCommentAdapter(int layoutResId, List<MyCommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentBean item) {


        FaceBookImageView img_avatar = helper.getView(R.id.img_avatar);
        img_avatar.loadUrl(item.getImg());

        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_time, item.getCreate_time());
        TextView tv_content = helper.getView(R.id.tv_content);
        // Content "ok" becomes "回复我：ok" before emoticon conversion.
        String str = "回复我：" + item.getContent();
        tv_content.setText(SpanStringUtils.convertEmotionString(context, tv_content,str));
        TextView tv_my_comment = helper.getView(R.id.tv_my_comment);
        String mycomment = "我的评论：" + item.getMy_comment();
        tv_my_comment.setText(SpanStringUtils.convertEmotionString(context, tv_my_comment,mycomment));


        // The avatar is the only child click target; other row taps go through the item click
        // listener.
        helper.addOnClickListener(R.id.img_avatar);
    }
}
