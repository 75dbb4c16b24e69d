/*
 * Shows a dialog with a title, body text and an image loaded from a URL, closed only by its OK
 * button. The caller must call bindData before the first show. onCreate runs at that moment and
 * copies the three fields into the views once. A later bindData call does not refresh a dialog
 * that has already been created.
 */
package com.torrero.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;

public class RegisterWxDialog extends Dialog {
    private FaceBookImageView dialog_imqrcode;
    private TextView dialog_title, dialog_text;
    private Button dialog_ok;
    private String title, content, imgUrl;
    private Context context;

    public RegisterWxDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public RegisterWxDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode);
        // The back key cannot dismiss it, so the OK button is the only way out from the user's
        // side.
        setCancelable(false);
        initView();
    }

    private void initView() {
        dialog_imqrcode = (FaceBookImageView) findViewById(R.id.dialog_imqrcode);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        dialog_ok = (Button) findViewById(R.id.dialog_ok);
        // This passes whatever bindData stored, or null if bindData was never called before the
        // first show.
        dialog_imqrcode.loadUrl(imgUrl);
        dialog_text.setText(content);
        dialog_title.setText(title);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this is needed because a plain this inside the anonymous listener
                // refers to the listener itself.
                RegisterWxDialog.this.cancel();
            }
        });
    }

    public void bindData(String title, String content, String imgUrl) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }
}
