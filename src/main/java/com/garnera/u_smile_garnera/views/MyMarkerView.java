/*
 * Shows the selected chart entry's value in a TextView found inside the inflated marker layout.
 * The value is formatted with one decimal or none, and the marker is offset so it sits centred
 * directly above the highlighted point.
 */
package com.garnera.u_smile_garnera.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Chart marker that shows the selected value above its point, in the (first) TextView of the
 * given layout. Values show one decimal, or none when isInteger is set (e.g. kcal).
 */
public class MyMarkerView extends MarkerView {

    /**
     * The first TextView found depth-first in the layout; the layout must contain one, or
     * refreshContent fails.
     */
    private TextView tvContent;
    /**
     * "0.0" always prints one decimal (65.34 gives "65.3"); "0" prints a whole number (1234.6
     * gives "1235").
     */
    private DecimalFormat format;

    public MyMarkerView(Context context, int layoutResource) {
        this(context, layoutResource, false);
    }

    public MyMarkerView(Context context, int layoutResource, boolean isInteger) {
        super(context, layoutResource);
        tvContent = findTextView(this);
        format = new DecimalFormat(isInteger ? "0" : "0.0");
    }

    private static TextView findTextView(View view) {
        // Depth-first search: the view itself, then each child in order, so the first TextView in
        // the tree wins.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(format.format(e.getVal()));
        // The text width changes with the value, so the size is measured again.
        measureAndLayout();
    }

    /** Centred horizontally on the point. */
    @Override
    public int getXOffset(float xpos) {
        // Shifting left by half the measured width centres the marker over xpos.
        return -(getWidth() / 2);
    }

    /** Just above the point. */
    @Override
    public int getYOffset(float ypos) {
        // Shifting up by the full height puts the marker's bottom edge on the point.
        return -getHeight();
    }
}
