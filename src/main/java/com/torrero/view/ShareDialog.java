/*
 * Shows a full-width share sheet at the bottom of the screen and reports the tapped entry to
 * OnDialogClickListener as an index. Every click goes through CommonUtils.rxClicks to rxClick,
 * which maps the view id to an index and closes the dialog. The refresh entry appears only when
 * the boolean constructor received true. The caller should set the listener before the user can
 * tap an entry.
 */
package com.torrero.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrero.R;
import com.torrero.util.CommonUtils;
import com.torrero.util.OnRxClicksListener;
import com.qbafb.ibrarybasic.ThemeUtils;

public class ShareDialog extends Dialog implements OnRxClicksListener {
    private OnDialogClickListener listener = null;
    /**
     * This flag is read once in initView. It defaults to false, so the single-argument constructor
     * hides the refresh entry.
     */
    private boolean isVisible;
    private Context context;

    public ShareDialog(Context context) {
        this(context, R.style.dialogStyle);
    }

    public ShareDialog(Context context, boolean visible) {
        this(context, R.style.dialogStyle);
        isVisible = visible;
    }

    private ShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window attributes are changed after setContentView, so the sheet spans the full
        // width, sits at the bottom, and takes its height from the layout.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        initView();
    }

    private void initView() {
        CommonUtils.rxClicks((LinearLayout) findViewById(R.id.linear_wx),this);
        CommonUtils.rxClicks((LinearLayout) findViewById(R.id.linear_wxpyq),this);
        CommonUtils.rxClicks((LinearLayout) findViewById(R.id.linear_copy_link),this);
        LinearLayout linear_refresh = (LinearLayout) findViewById(R.id.linear_refresh);
        //是否展示刷新
        linear_refresh.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        //刷新
        CommonUtils.rxClicks(linear_refresh,this);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ThemeUtils.setThemeColor(context, tv_cancel);
        CommonUtils.rxClicks(tv_cancel,this);
    }

    @Override
    public void rxClick(View view) {
        // The indices are 0 for linear_wx, 1 for linear_wxpyq, 2 for copying the link and 3 for
        // refresh. The cancel text reports nothing. The listener must be set for the four item
        // branches.
        switch (view.getId()) {
            case R.id.linear_wx:
                listener.onItemClick(0);
                dismiss();
                break;
            case R.id.linear_wxpyq:
                listener.onItemClick(1);
                dismiss();
                break;
            case R.id.linear_copy_link:
                listener.onItemClick(2);
                dismiss();
                break;
            case R.id.linear_refresh:
                listener.onItemClick(3);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
        // This line runs after every branch, including cancel and unknown ids, so any click ends
        // with the dialog closed.
        cancel();
    }

    public void setClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onItemClick(int position);
    }
}
