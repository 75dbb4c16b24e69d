/*
 * A two-button confirm dialog. Both buttons go through CommonUtils.rxClicks, so repeated taps
 * within a second are dropped. rxClick closes the dialog before telling the listener which button
 * was tapped.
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

/**
 * Asks whether to delete: tv_delete reports 0, tv_cancel reports 1. Either tap closes the dialog.
 */
public class DeleteDialog extends Dialog implements OnRxClicksListener {
    private TextView tv_delete, tv_cancel;
    private OnItemClickListener listener;

    public DeleteDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    private DeleteDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        CommonUtils.rxClicks(tv_delete, this);
        CommonUtils.rxClicks(tv_cancel, this);
    }

    @Override
    public void rxClick(View view) {
        // The dialog closes before the listener runs, for either button.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_delete:
                // listener is used without a null check, so setListener must be called before a
                // button is tapped.
                listener.onClickListener(0);
                break;
            case R.id.tv_cancel:
                listener.onClickListener(1);
                break;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
