package com.valvobex.imagepickerlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valvobex.imagepickerlibrary.R;

/**
 * A small waiting box (spinner and one line of text) for work such as cropping or saving a
 * picture; the text can change while it is shown ("保存中..." then "已保存到相册").
 */
public class CropDialog extends Dialog {
    private TextView textView;
    private CharSequence text = "";

    public CropDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window refuses the feature and throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crop);
        // A transparent window, so only the layout's own box is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Taps outside do not close it while the work runs.
        setCanceledOnTouchOutside(false);
        textView = findViewById(R.id.tv_crop_text);
        // Text set before the dialog was created is kept in text and applied here.
        textView.setText(text);
    }

    public void setText(String text) {
        this.text = text;
        // Before onCreate there is no view yet; the text is remembered for it.
        if (textView != null) {
            textView.setText(text);
        }
    }
}
