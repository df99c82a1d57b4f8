/*
 * Holds a selected x index and data set index.
 */
package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 2.x Highlight: which entry (x index, data set) is selected.
 */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
