package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 2.x PointD: a point in chart values (x index, y value).
 */
public class PointD {
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
