/*
 * Inflates the layout into itself and sizes it once at construction, then draws it translated to
 * the entry position plus the subclass offsets.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart 2.x MarkerView: a view inflated from a layout that the chart shows
 * at the selected entry. Subclasses fill it in refreshContent and place it with the offsets.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Called with the selected entry before the marker is shown. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift in pixels from the entry's position xpos to the marker's left edge. */
    public abstract int getXOffset(float xpos);

    /** Vertical shift in pixels from the entry's position ypos to the marker's top edge. */
    public abstract int getYOffset(float ypos);

    /** Measures and lays out the marker at its wrap-content size (it is never attached). */
    public void measureAndLayout() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker for an entry at pixel position (posx, posy). */
    public void draw(Canvas canvas, float posx, float posy) {
        float left = posx + getXOffset(posx);
        float top = posy + getYOffset(posy);
        canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restore();
    }
}
