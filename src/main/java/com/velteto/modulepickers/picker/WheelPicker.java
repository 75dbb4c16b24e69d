package com.velteto.modulepickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * What the pickers share: a dialog at the bottom of the screen with "取消" and "确定" over one or
 * more wheels (NumberPicker columns). "确定" hands the wheels' values to the picker's listener.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    /**
     * These flags are read when the wheels are built, so a change shows at the next show().
     */
    protected boolean canLoop = true;
    protected boolean wheelModeEnable = true;
    protected boolean weightEnable = false;
    private int topPadding = 0;
    private Dialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether a wheel runs on from its last value to its first.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * The columns are wheels; the pickers have no other mode, so this is only kept.
     */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    /**
     * Space above the wheels, in dp.
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /**
     * Whether the columns share the width equally (true) or each takes the width it needs.
     */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    /**
     * The row of wheels, made each time the picker is shown.
     */
    protected abstract View makeCenterView();

    /**
     * "确定": report the wheels' values.
     */
    protected abstract void onSubmit();

    /**
     * Each call builds a new dialog and new wheels through makeCenterView, so views from an
     * earlier show are not reused.
     */
    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = headerButton("取消", 0xFF666666);
        TextView submit = headerButton("确定", 0xFF2F80ED);
        View space = new View(activity);
        header.addView(cancel);
        // The zero-width space with weight 1 takes the free width, so "取消" stays at the left edge
        // and "确定" at the right.
        header.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        header.addView(submit);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View center = makeCenterView();
        // This replaces the whole padding of the picker's row, not just its top; topPadding is in
        // dp and becomes px here.
        center.setPadding(0, dp(topPadding), 0, 0);
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        // Android accepts window features only before content is set, so this must come before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Bottom gravity with full width and wrapped height makes the dialog a sheet along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so it is already gone when the
                // listener is called, and it stays closed if the listener throws.
                dismiss();
                onSubmit();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        // Before the first show() there is no dialog, and this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * An empty wheel column; setWheelItems fills it.
     */
    protected NumberPicker createWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        // Blocking descendants keeps NumberPicker's inner text field from taking focus, so no
        // keyboard opens and values cannot be typed in.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    /**
     * Gives a wheel its items and shows the one at selected (a linked column gets new items when
     * its parent's value changes).
     */
    protected void setWheelItems(NumberPicker wheel, String[] items, int selected) {
        // the old labels must go first, or a shorter list would be checked against them
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // The value is the item's index: 3 labels give the range 0..2.
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setValue(selected);
        // This is set last because NumberPicker decides whether wrapping is possible from the
        // range in place at that time.
        wheel.setWrapSelectorWheel(canLoop);
    }

    /**
     * Adds a column to the row: with weight (a share of the width) or at its own width.
     */
    protected void addColumn(LinearLayout row, View column, float weight) {
        // A weighted column starts at width 0 and takes its share of the free width; three columns
        // of weight 1 each get a third.
        LinearLayout.LayoutParams params = weight > 0
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(column, params);
    }

    protected LinearLayout createRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Columns that wrap their width sit in the middle of the row instead of at its left.
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        return row;
    }

    private TextView headerButton(String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        return button;
    }

    private int dp(float value) {
        // Rounds to the nearest px: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
