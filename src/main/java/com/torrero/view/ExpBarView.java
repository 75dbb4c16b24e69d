/*
 * Draws an experience bar in onDraw as two rounded rectangles. The first is a translucent white
 * track across the whole view. The second is a solid white fill from the left edge, whose width in
 * pixels comes from setCurrentWidth.
 */
package com.torrero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 经验条：半透明的底条上画出当前经验对应的宽度（像素，由 setCurrentWidth 给出）
 */
public class ExpBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double currentWidth;

    public ExpBarView(Context context) {
        this(context, null);
    }

    public ExpBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置当前经验所占的宽度（像素）并重画
     */
    public void setCurrentWidth(double currentWidth) {
        this.currentWidth = currentWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius gives both bars fully round ends.
        float radius = getHeight() / 2f;
        // An alpha of 0x66 is 102 of 255, about 40% opaque.
        paint.setColor(Color.parseColor("#66FFFFFF"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The fill is not scaled: in a 300 px wide view, a currentWidth of 150 shows the bar half
        // full.
        rect.set(0, 0, (float) currentWidth, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
