/*
 * setDatas rebuilds one TextView row per child entry inside linear_im_menu_items, and each row
 * forwards its tap, with that entry, to the listener. showUp then sizes the pop-up to the anchor's
 * width, measures it and places it directly above the anchor.
 */
package com.torrero.view.menupw;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrero.R;
import com.torrero.im.entity.MenuBean;

import java.util.List;

/**
 * Pop-up of a chat menu's second-level entries, shown above the first-level item that was tapped.
 * A tap on an entry is forwarded to the listener.
 */
public class MenuPopupWindow extends PopupWindow {
    private Context context;
    private LinearLayout linear_items;
    private OnChildItemClickListener listener;

    public MenuPopupWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.im_menu_popup, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 空背景，点外部关闭
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        linear_items = view.findViewById(R.id.linear_im_menu_items);
    }

    /**
     * One row per child, in the order given.
     */
    public void setDatas(List<MenuBean.MenusBean.ChildBean> datas) {
        // Old rows are removed first, so a repeated call replaces the rows rather than appending
        // to them.
        linear_items.removeAllViews();
        for (final MenuBean.MenusBean.ChildBean childBean : datas) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.im_menu_popup_item, linear_items, false);
            textView.setText(childBean.getText());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be set before a row is tapped, because it is not checked for
                    // null.
                    listener.onItemClick(childBean);
                }
            });
            linear_items.addView(textView);
        }
    }

    /**
     * Shows the pop-up as wide as the anchor, with its bottom on the anchor's top.
     */
    public void showUp(View anchor) {
        setWidth(anchor.getWidth());
        // Measures with the anchor's exact width and an unbounded height, since the content's
        // height is needed before the window is placed.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(anchor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor top at y 1800 and a measured height of 300 put the pop-up's top edge
        // at y 1500, left-aligned with the anchor.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - getContentView().getMeasuredHeight());
    }

    public void setListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildItemClickListener {
        void onItemClick(MenuBean.MenusBean.ChildBean childBean);
    }
}
