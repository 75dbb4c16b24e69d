/*
 * Binds check-in days to layout_item_sign_day rows, showing the reward value and day number with
 * plus signs, plus a marker view for days already checked in.
 */
package com.torrero.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.me.entity.SignBean;

import java.util.List;

public class SignDayItemAdapter extends BaseQuickAdapter<SignBean.CheckInfoBean, BaseViewHolder> {


    private Context context;



    public SignDayItemAdapter(Context context, List<SignBean.CheckInfoBean> data) {
        this(R.layout.layout_item_sign_day, data);
        this.context=context;
    }

    SignDayItemAdapter(int layoutResId, List<SignBean.CheckInfoBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean.CheckInfoBean item) {


        TextView textView=helper.getView(R.id.rm);
        helper.setText(R.id.rm,"+"+item.getValue());
        helper.setText(R.id.tday,"+"+item.getDay());
        // With show "1" and is_do "1", the yqd marker shows. With show "1" and any other is_do,
        // the marker hides and the value text turns white at alpha 0x60, which is 96 of 255. With
        // any other show, the marker hides and the text is opaque white.
        if(item.getShow().equals("1")){

             if(item.getIs_do().equals("1")){
                 helper.getView(R.id.yqd).setVisibility(View.VISIBLE);
             }else {
                 helper.getView(R.id.yqd).setVisibility(View.GONE);
                 textView.setTextColor(Color.parseColor("#60ffffff"));
             }

        }else {
            helper.getView(R.id.yqd).setVisibility(View.GONE);
            textView.setTextColor(Color.parseColor("#ffffffff"));
        }



    }
}
