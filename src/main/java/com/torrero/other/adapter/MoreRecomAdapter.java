/*
 * Binds RecomFriendsBean items into the same row layout used for follow lists: avatar, nickname, a
 * server-supplied tip line and a follow button tinted with the app's theme color. Every row shows
 * the follow button and hides the mutual-follow view. Only the follow button is registered for
 * child clicks, which the host screen handles.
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
import com.torrero.other.entity.RecomFriendsBean;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.List;

/**
 * description:推荐关注adapter
 */

public class MoreRecomAdapter extends BaseQuickAdapter<RecomFriendsBean, BaseViewHolder> {


    /**
     * Set only by the public constructor and used by convert for theme colors, so adapters must be
     * created through it.
     */
    private Context context;

    public MoreRecomAdapter(Context context, List<RecomFriendsBean> data) {
        this(R.layout.item_gz_interest, data);
        this.context = context;
    }

    MoreRecomAdapter(int layoutResId, List<RecomFriendsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RecomFriendsBean item) {
        LinearLayout lingz = helper.getView(R.id.lingz);//关注布局
        ThemeUtils.setThemeColorWithStroke(context, lingz, ThemeUtils.getThemeColor(context), 100);
        TextView igz = helper.getView(R.id.igz);//关注
        ThemeUtils.setThemeColor(context, igz);
        ImageView adi = helper.getView(R.id.adi);//关注图标
        ThemeUtils.setThemeColor(context, adi);
        FaceBookImageView fib = helper.getView(R.id.fib);//头像
        fib.loadUrl(item.getHeadimgurl());
        helper.setText(R.id.igh, "+" + item.getNickname());
        // The tip text is shown exactly as the server sent it.
        helper.setText(R.id.ttnum, item.getTip());

        // Recommended users are always shown in the not-yet-followed state.
        helper.getView(R.id.linygz).setVisibility(View.GONE);
        helper.getView(R.id.lingz).setVisibility(View.VISIBLE);
        ImageView sex = helper.getView(R.id.sex);
        // Values other than "男" and "女" hide the icon, so a recycled row does not keep the
        // previous item's icon.
        if (item.getSex().equals("男")) {
            sex.setImageResource(R.mipmap.ic_man_img);
            sex.setVisibility(View.VISIBLE);
        } else if (item.getSex().equals("女")) {
            sex.setImageResource(R.mipmap.ic_woman_img);
            sex.setVisibility(View.VISIBLE);
        } else {
            sex.setVisibility(View.GONE);
        }

        // Only the follow button is clickable here, since the mutual view is never shown.
        helper.addOnClickListener(R.id.lingz);
    }
}
