/*
 * Shows a reminder dialog with two theme-colored buttons and reports the user's choice through
 * OnBindClickListener. The caller creates the dialog, calls setListener, then shows it. On first
 * show, onCreate inflates the layout and wires both buttons. Only the acknowledge button closes
 * the dialog; the other leaves it open.
 */
package com.torrero.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrero.R;
import com.qbafb.ibrarybasic.ThemeUtils;

/**
 * 一键分享弹框
 */
public class OneKeyShareDialog extends Dialog {
    private OnBindClickListener listener;
    private Context context;

    public OneKeyShareDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    private OneKeyShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_onekeyshare);
        // The back key cannot close it, so it leaves only through the acknowledge button or a
        // dismiss call from outside.
        setCancelable(false);
        initView();
    }

    private void initView() {
        TextView btnGoOn = (TextView) findViewById(R.id.btn_go_on);
        btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so setListener may run after show but
                // must run before the first tap; the dialog stays open after this callback.
                listener.continueToRemind();
            }
        });
        btnGoOn.setTextColor(ThemeUtils.getThemeColor(context));
        ThemeUtils.setThemeColorWithStroke(context, btnGoOn);

        TextView btnIKnow = (TextView) findViewById(R.id.btn_i_know);
        ThemeUtils.setThemeColorWithShape(context, btnIKnow);
        btnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.iSee();
                // The listener runs first, so it still sees the dialog showing when it is called.
                cancel();
            }
        });
    }

    public void setListener(OnBindClickListener listener) {
        this.listener = listener;
    }

    public interface OnBindClickListener {

        /**
         * 继续提醒
         */
        void continueToRemind();

        /**
         * 我知道了
         */
        void iSee();
    }
}
