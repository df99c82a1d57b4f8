package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart 2.x Transformer: maps chart values (x index, y value) to view pixels
 * and back, for the chart's content area and its visible x window.
 */
public class Transformer {
    private final RectF content = new RectF();
    private float xStart;
    private float xRange = 1f;
    private float yMin;
    private float yMax = 1f;

    /** Sets the content area, the first visible x index, the visible x span and the y range. */
    public void prepare(RectF contentRect, float xStart, float xRange, float yMin, float yMax) {
        content.set(contentRect);
        this.xStart = xStart;
        this.xRange = xRange > 0 ? xRange : 1f;
        this.yMin = yMin;
        this.yMax = yMax > yMin ? yMax : yMin + 1f;
    }

    public float getPixelX(float xIndex) {
        return content.left + (xIndex - xStart) / xRange * content.width();
    }

    public float getPixelY(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    /** Returns the x index (not rounded) and the y value at the given view position. */
    public PointD getValuesByTouchPoint(float x, float y) {
        double w = content.width() > 0 ? content.width() : 1;
        double h = content.height() > 0 ? content.height() : 1;
        double xVal = xStart + (x - content.left) / w * xRange;
        double yVal = yMin + (content.bottom - y) / h * (yMax - yMin);
        return new PointD(xVal, yVal);
    }
}
