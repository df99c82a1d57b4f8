/*
 * Stores the y-axis range, label and limit-line settings.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x YAxis: value range, label count and formatter, limit lines.
 * A min or max left unset (NaN) is taken from the data.
 */
public class YAxis extends AxisBase {

    /**
     * Only LEFT exists here, whereas MPAndroidChart also has RIGHT.
     */
    public enum AxisDependency {
        LEFT
    }

    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean startAtZero = true;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private ValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<LimitLine>();

    /** At least 2 labels. The stand-in spaces them evenly from min to max, forced or not. */
    public void setLabelCount(int count, boolean force) {
        // This stub has no upper bound, whereas MPAndroidChart also caps the count at 25.
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** With no custom min, a range of non-negative data starts at 0. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public float getAxisMaxValue() {
        return customMax;
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public float getAxisMinValue() {
        return customMin;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
