/*
 * Binds SysBean notices into item_sys rows with a title and collapsible content. Each bean's
 * showAll flag, toggled by the screen's child-click listener, decides whether the content is
 * visible and which arrow image is drawn. The divider R.id.line is hidden on the first row only.
 */
package com.torrero.msg.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.msg.entity.SysBean;

import java.util.List;

/**
 * @package：com.torrero.msg.adapter
 * @class：SysAdapter
 */
public class SysAdapter extends BaseQuickAdapter<SysBean,BaseViewHolder> {

    private Activity context;

    public SysAdapter(List<SysBean> list, Activity context) {
        this(R.layout.item_sys,list);
        this.context = context;
    }

    public SysAdapter(int layoutResId, List<SysBean> list) {
        super(layoutResId, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, SysBean item) {
        // Layout position 0 is the top row, which has no divider; every other row shows it.
        if (helper.getLayoutPosition()==0){
            helper.getView(R.id.line).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        // Registers R.id.fsmo for child clicks, so a tap reaches the adapter's
        // OnItemChildClickListener along with the row position.
        helper.addOnClickListener(R.id.fsmo);
        ImageView imageView = helper.getView(R.id.imgaw);
        TextView content = helper.getView(R.id.tcontent);
        content.setText(item.getContent());
        // Expanded rows show the content and the ic_aw_top arrow; collapsed rows hide it and show
        // ic_aw_down.
        if (item.isShowAll()){
            content.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_aw_top);
        }else {
            content.setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ic_aw_down);
        }
        helper.setText(R.id.sij,item.getTitle());

    }
}
