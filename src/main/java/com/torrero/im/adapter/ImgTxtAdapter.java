/*
 * Binds each remaining entry of a multi-article message to a row showing its cover image and
 * title. IMAdapter creates one of these per message, holding the entries after the first. An
 * exception while binding is only printed, so the row is left partly filled.
 */
package com.torrero.im.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.mddb.dblibrary.entity.ImgTxtBean;

import java.util.List;

public class ImgTxtAdapter extends BaseQuickAdapter<ImgTxtBean,BaseViewHolder> {
    private Context context;

    public ImgTxtAdapter(Context context,List<ImgTxtBean> data){
        this(R.layout.item_msg_multiple_pic_item,data);
        this.context=context;
    }

    private ImgTxtAdapter(int layoutResId, List<ImgTxtBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgTxtBean data) {
        try {
            ((FaceBookImageView)helper.getView(R.id.img_pre)).loadUrl(data.getCover_img());
            helper.setText(com.dralevan.libres.R.id.tv_title,data.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
