/*
 * Stand-in for slideback (com.qincis.slideback), which no registry serves: what SlideControlLayout
 * draws at the left edge while the user slides back.
 */
package com.qincis.slideback;

import android.graphics.Canvas;

public interface ISlideView {

    /** The width a slide must reach to go back, in pixels. */
    int getWidth();

    int getHeight();

    /**
     * Draws the view centred vertically on the canvas, reaching currentWidth (0 to getWidth) in
     * from the left edge.
     */
    void onDraw(Canvas canvas, float currentWidth);
}
