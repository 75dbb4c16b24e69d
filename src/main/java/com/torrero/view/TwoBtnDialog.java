/*
 * Shows a centered dialog with a title and two buttons whose texts the caller may override, and
 * reports the tapped button to OnItemClickListener. The title, the button texts and the listener
 * must be set before the first show, because initView reads them once in onCreate. A tap only
 * reports the choice; the dialog stays open until the listener or the caller closes it.
 */
package com.torrero.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrero.R;
import com.torrero.util.CommonUtils;
import com.torrero.util.OnRxClicksListener;
import com.qbafb.ibrarybasic.ThemeUtils;

public class TwoBtnDialog extends Dialog implements OnRxClicksListener {
    private String titleStr, btn1Str, btn2Str;
    private TextView tv_cancel, tv_confirm, dialog_center_title;
    private Context context;
    /**
     * The listener is read at tap time, so it must be set before either button can be tapped.
     */
    private OnItemClickListener listener;

    //设置通知弹出框名称
    public void setTitleStr(String strTitle) {
        titleStr = strTitle;
    }

    //设置按钮名称
    public void setBtnString(String str1, String str2) {
        btn1Str = str1;
        btn2Str = str2;
    }

    public TwoBtnDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    private TwoBtnDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center_two_button);
        initView();
    }

    private void initView() {
        dialog_center_title = (TextView) findViewById(R.id.dialog_center_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // A null string keeps the text from the layout, so each setter is optional.
        if (null != titleStr) {
            dialog_center_title.setText(titleStr);
        }
        if (null != btn1Str) {
            tv_cancel.setText(btn1Str);
        }
        if (null != btn2Str) {
            tv_confirm.setText(btn2Str);
        }
        // Only the confirm button's text takes the theme color.
        ThemeUtils.setThemeColor(context, tv_confirm);
        CommonUtils.rxClicks(tv_cancel, this);
        CommonUtils.rxClicks(tv_confirm, this);
    }

    @Override
    public void rxClick(View view) {
        // Cancel reports 1 and confirm reports 0, the reverse of their argument order in
        // setBtnString.
        switch (view.getId()){
            case R.id.tv_cancel:
                listener.onClickListener(1);
                break;
            case  R.id.tv_confirm:
                listener.onClickListener(0);
                break;
        }
    }
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
