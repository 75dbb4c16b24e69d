/*
 * Binds each FSBean to the follow-list row: avatar, nickname, follower and post counts, a sex
 * icon, and a follow button tinted with the app's theme color. Rows whose is_mutual is "1" show
 * the mutual-follow view in place of the follow button. Both views are registered as child-click
 * targets, so the hosting screen handles follow and unfollow through the adapter's child-click
 * listener.
 */
package com.torrero.other.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.other.entity.FSBean;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

/**
 * description:用户列表adapter，显示粉丝数、动态数及关注状态
 */

public class FSAdapter extends BaseQuickAdapter<FSBean, BaseViewHolder> {


    /**
     * Set only by the public constructor. convert reads it for theme colors and string resources,
     * so adapters must be built through that constructor.
     */
    private Context context;

    public FSAdapter(Context context, List<FSBean> data) {
        this(R.layout.item_gz_interest, data);
        this.context = context;
    }

    FSAdapter(int layoutResId, List<FSBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, FSBean item) {
        LinearLayout lingz = helper.getView(R.id.lingz);//关注布局
        // Tints the follow button's outline with the current theme color on every bind.
        ThemeUtils.setThemeColorWithStroke(context, lingz, ThemeUtils.getThemeColor(context), 100);
        TextView igz = helper.getView(R.id.igz);//关注
        ThemeUtils.setThemeColor(context, igz);
        ImageView adi = helper.getView(R.id.adi);//关注图标
        ThemeUtils.setThemeColor(context, adi);


        FaceBookImageView fib = helper.getView(R.id.fib);//头像
        fib.loadUrl(item.getHeadimgurl());
        helper.setText(R.id.igh, "+" + item.getNickname());
        // Example: 12 fans and 5 posts give the follower label, a full-width colon, 12, the
        // separator, the post label, a colon and 5.
        helper.setText(R.id.ttnum, context.getString(R.string.str_follower) + "：" + item.getFans_num() + "丨" + context.getString(R.string.str_dynamic) + "：" + item.getMaterial_num());

        // An is_mutual value of "1" shows the mutual view; any other value shows the follow
        // button.
        if (item.getIs_mutual().equals("1")) {//已互相关注
            helper.getView(R.id.linygz).setVisibility(View.VISIBLE);
            helper.getView(R.id.lingz).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.linygz).setVisibility(View.GONE);
            helper.getView(R.id.lingz).setVisibility(View.VISIBLE);
        }
        ImageView sex = helper.getView(R.id.sex);
        // Only the values "男" and "女" set an icon; any other value leaves the image as it was.
        if (item.getSex().equals("男")) {
            sex.setImageResource(R.mipmap.ic_man_img);
        } else if (item.getSex().equals("女")) {
            sex.setImageResource(R.mipmap.ic_woman_img);
        }


        // The host distinguishes follow from unfollow by which of these two view ids was clicked.
        helper.addOnClickListener(R.id.lingz);
        helper.addOnClickListener(R.id.linygz);
    }
}
