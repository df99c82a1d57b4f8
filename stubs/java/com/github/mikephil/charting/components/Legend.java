/*
 * Stores the form size as set.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x Legend: holds the form size the app sets. The stand-in chart
 * draws no legend.
 */
public class Legend {
    private float formSize = 8f;

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
