/*
 * Shows picked feedback images as grid cells, and an empty string entry stands for the add-photo
 * slot. Each bind hides cells past the third position. It then either shows the add icon with the
 * delete button and alpha overlay hidden, or loads the image and shows both. The two-argument
 * constructor first runs the one-argument one, which picks item_layout_feedback and keeps the
 * list, and only then stores the context used for theming.
 */
package com.torrero.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.glide.GlideApp;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;
    List<String> data;

    public FeedbackAdapter(Context context, List<String> data) {
        this(data);
        this.context=context;
    }

    public FeedbackAdapter(List<String> data) {
        this(R.layout.item_layout_feedback, data);
        this.data=data;
    }

    public FeedbackAdapter( int layoutResId,  List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView=helper.getView(R.id.delimg);
        ThemeUtils.setThemeColor(context,imageView,"#FFFFFF");

        View alph=helper.getView(R.id.alpha);
        // Positions 0, 1 and 2 are shown; a fourth or later entry is still bound but hidden with
        // GONE.
        if(helper.getAdapterPosition()>=3){
            helper.itemView.setVisibility(View.GONE);
        }else {
            helper.itemView.setVisibility(View.VISIBLE);
        }



            FaceBookImageView view = helper.getView(R.id.iimm);
            if (item.equals("")) {
                view.loadRes(R.mipmap.ic_edit_add_photo);
                imageView.setVisibility(View.GONE);
                alph.setVisibility(View.GONE);
            } else {


                    // On API 29 and above the entry is parsed as a Uri and loaded center-cropped
                    // with Glide; below that it is passed to loadFile as a path.
                    if (Build.VERSION.SDK_INT >= 29) {//安卓10以上的加载方式
                        GlideApp.with(view.getContext()).load(Uri.parse(item)).centerCrop().into(view);
                    } else {
                        view.loadFile(item);
                    }


                imageView.setVisibility(View.VISIBLE);
                alph.setVisibility(View.VISIBLE);
            }




    }
}
