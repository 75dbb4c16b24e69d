package com.torrero.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrero.R;

/**
 * Asks the user to bind WeChat by sharing to it. The button only calls the listener: the dialog
 * stays open until the caller dismisses it (when the next check finds WeChat bound) or the user
 * cancels it.
 */
public class BindWxDialog extends Dialog {
    private OnBindClickListener listener;

    public BindWxDialog(Context context) {
        // The dialog is always built with CommonDialogStyle, since the theme constructor is
        // private.
        this(context, R.style.CommonDialogStyle);
    }

    private BindWxDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_dialog_bind_wx);
        TextView tv_bind = (TextView) findViewById(R.id.tv_bind_wx);
        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before the button can be tapped, because the listener
                // is called without a null check.
                listener.click();
            }
        });
    }

    public void setListener(OnBindClickListener listener) {
        this.listener = listener;
    }

    public interface OnBindClickListener {
        void click();
    }
}
