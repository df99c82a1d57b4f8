/*
 * Stores the x-axis label settings.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x XAxis: label position and spacing of the x labels.
 */
public class XAxis extends AxisBase {

    /**
     * Only BOTTOM exists in this stub, whereas MPAndroidChart also offers TOP and other positions.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean avoidFirstLastClipping = false;
    private int labelsToSkip = 0;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Keeps the first and last label inside the chart instead of centring them on their point. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** Number of labels left out between two drawn labels: 0 draws every label. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
