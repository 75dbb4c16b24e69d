/*
 * Builds a bottom sheet with save, scan and cancel rows; onCreate sets up the window, the click
 * handlers and whether the scan row is shown. Each row's click closes the dialog, then calls the
 * matching listener if one is set. The scan row is hidden unless the constructor got showScan
 * true, and cancel only closes.
 */
package com.valvobex.imagepickerlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valvobex.imagepickerlibrary.R;

/**
 * The sheet that a long press on a picture opens at the bottom of the screen: "save picture",
 * "recognise the QR code in the picture" (only when made with showScan = true, i.e. a code was
 * found) and "cancel". Each choice closes the sheet first.
 */
public class SavePicDialog extends Dialog implements View.OnClickListener {
    /**
     * Fixed at construction, so whether the scan row appears cannot change later.
     */
    private final boolean showScan;
    /**
     * Either listener may stay null; onClick then only dismisses.
     */
    private OnSaveClickListener clickListener;
    private OnScanListener scanListener;

    public SavePicDialog(Context context) {
        this(context, false);
    }

    public SavePicDialog(Context context, boolean showScan) {
        super(context);
        this.showScan = showScan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_pic);
        Window window = getWindow();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);
        // Stretches the sheet across the screen width and lets its height follow the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_save_pic).setOnClickListener(this);
        findViewById(R.id.tv_scan_qrcode).setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden row takes no space.
        findViewById(R.id.tv_scan_qrcode).setVisibility(showScan ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_save_cancel).setOnClickListener(this);
    }

    public void setClickListener(OnSaveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setScanListener(OnScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so a listener that opens another dialog or screen does so after this
        // sheet has closed.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_save_pic) {
            if (clickListener != null) {
                clickListener.onSave();
            }
        } else if (id == R.id.tv_scan_qrcode) {
            if (scanListener != null) {
                scanListener.onScanQrCodeResult();
            }
        }
    }

    public interface OnSaveClickListener {
        void onSave();
    }

    public interface OnScanListener {
        void onScanQrCodeResult();
    }
}
