/*
 * A wrap-content popup inflated from pw_copy whose view cv reports taps through
 * OnChildItemClickListener. The constructor builds and configures the window, and any Exception
 * thrown there is reported to Bugly's CrashReport and swallowed. showUp then places the window
 * above an anchor view in screen coordinates. setListener must be called before cv can be tapped.
 */
package com.dralevan.libres.copytv;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dralevan.libres.R;
import com.qbafb.ibrarybasic.DensityUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class CopyPopupWindow extends PopupWindow {
    private Context context;
    private View view;

    public CopyPopupWindow(Context context) {
        try {
            this.context = context;

            // 设置弹窗的视图
            view = LayoutInflater.from(context).inflate(R.layout.pw_copy, null);
            setContentView(view);

            // 设置弹窗的尺寸（宽度和高度）
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            // 设置弹窗的背景
            setBackgroundDrawable(new BitmapDrawable()); // 空背景

            // 设置弹窗的焦点属性
            setFocusable(true);
            setOutsideTouchable(true);

            update();

            // 初始化视图
            view.measure(0, 0);
            initView();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    private void initView() {

        View cv = view.findViewById(R.id.cv);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setListener may be called after the
                // constructor.
                listener.onItemClick();
            }
        });
    }


    public void showUp(View anchor, int x, int y) {

        // 弹窗位置的计算

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int headerHeight = DensityUtil.dip2px(context, 50); // 弹窗显示在锚点上方50dp处

        // The popup's left edge is moved right by a fifth of x converted to pixels, and its top is
        // 50 dp above the anchor's top; e.g. at density 2 with x = 100 and the anchor at (20,
        // 600), it shows at (60, 500).
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + DensityUtil.dip2px(context, x) / 5, location[1] - headerHeight - DensityUtil.dip2px(context, 0));
    }

    private OnChildItemClickListener listener; // 监听器对象

    // 定义接口
    public interface OnChildItemClickListener {
        void onItemClick();
    }

    // 提供设置监听器的方法
    public void setListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }
}
