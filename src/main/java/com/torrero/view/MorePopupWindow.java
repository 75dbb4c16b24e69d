package com.torrero.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torrero.R;

/**
 * The "more" menu of the material detail, dropped down under its button. The tree names no entry
 * of it, so it holds only a placeholder line; a touch outside closes it.
 */
public class MorePopupWindow extends PopupWindow {

    public MorePopupWindow(Activity activity) {
        // True makes the window focusable, so the back key closes it too.
        super(LayoutInflater.from(activity).inflate(R.layout.pw_dynamic_more, null),
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for outside touches to dismiss the window on older
        // Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
