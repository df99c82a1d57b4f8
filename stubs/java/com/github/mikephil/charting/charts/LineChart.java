package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.PointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x LineChart: holds the data, axes, legend, marker and listener the
 * app sets and draws each data set as a polyline in its colour, over the x labels (one slot per
 * x index) and the left axis range. Handles x zoom, dragging along x and tap-to-select; there is
 * no animation, pinch zoom or legend drawing.
 */
public class LineChart extends View {
    private LineData data;
    /**
     * The default text is this fixed Chinese string, whereas the library's default no-data text is
     * an English message.
     */
    private String noDataText = "暂无数据";
    private String description = "";
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean pinchZoom = false;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    private Entry highlightedEntry;

    /** The x zoom factor (at least 1) and the requested first visible x index. */
    private float zoomX = 1f;
    private float viewX = 0f;

    private final Transformer transformer = new Transformer();
    private final RectF content = new RectF();
    private float xStart;
    private float xVisible = 1f;
    private float yMin;
    private float yMax = 1f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat defaultFormat = new DecimalFormat("0.#");
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public LineChart(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Text shown while there is no data; an empty text shows nothing. */
    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setDescription(String desc) {
        description = desc;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Only stored: a drag here stops as soon as the finger lifts, while the library uses this
        // coefficient to slow a fling after a drag.
        dragDecelerationFrictionCoef = coef;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Turns user scaling on both axes on or off (zoom() still works). */
    public void setScaleEnabled(boolean enabled) {
        // Neither flag is read anywhere in this chart, so touch zoom stays off whatever is set,
        // unlike the library, where these flags allow pinch and double-tap scaling.
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        // Only stored: dragging here never changes the highlight, whereas the library can
        // highlight values while the finger is dragged.
        highlightPerDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Resets zoom and scroll so all x values fit the chart. */
    public void fitScreen() {
        zoomX = 1f;
        viewX = 0f;
        invalidate();
    }

    /**
     * Multiplies the x zoom by scaleX, so about (x value count / zoom) values are visible; the
     * zoom never goes below 1. The y zoom and the centre point are not kept.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoomX = Math.max(1f, zoomX * scaleX);
        invalidate();
    }

    /** Scrolls so that xIndex is the first visible x value (kept inside the data). */
    public void moveViewToX(float xIndex) {
        viewX = xIndex;
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
                          Easing.EasingOption easingY) {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView v) {
        markerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Removes the data; the chart shows the no-data text. */
    public void clear() {
        data = null;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    /** The value/pixel mapping of the current size, data, zoom and scroll. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        // The axis argument is ignored, so one transformer built on the left axis range serves
        // both axes, whereas the library keeps a separate transformer for each axis.
        prepare();
        return transformer;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private int xCount() {
        return data == null ? 0 : data.getXValCount();
    }

    private float clampStart(float start, float deltaX) {
        float maxStart = Math.max(0f, deltaX - xVisible);
        return Math.min(Math.max(start, 0f), maxStart);
    }

    /** Works out the y range, the content area and the visible x window. */
    private void prepare() {
        yMin = axisLeft.getAxisMinValue();
        yMax = axisLeft.getAxisMaxValue();
        if (Float.isNaN(yMin) || Float.isNaN(yMax)) {
            float dataMin = Float.MAX_VALUE;
            float dataMax = -Float.MAX_VALUE;
            if (data != null && data.getDataSets() != null) {
                for (LineDataSet set : data.getDataSets()) {
                    for (Entry e : set.getYVals()) {
                        dataMin = Math.min(dataMin, e.getVal());
                        dataMax = Math.max(dataMax, e.getVal());
                    }
                }
            }
            if (dataMin > dataMax) {
                dataMin = 0f;
                dataMax = 1f;
            }
            float space = (dataMax - dataMin) * 0.1f;
            if (space == 0f) {
                space = 1f;
            }
            if (Float.isNaN(yMin)) {
                yMin = axisLeft.isStartAtZeroEnabled() && dataMin >= 0f ? 0f : dataMin - space;
            }
            if (Float.isNaN(yMax)) {
                yMax = dataMax + space;
            }
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        textPaint.setTextSize(dp(10f));
        float left = dp(10f);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += labelWidth(axisLeft) + dp(4f);
        }
        float right = dp(10f);
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right += labelWidth(axisRight) + dp(4f);
        }
        float bottom = dp(10f);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom += dp(14f);
        }
        content.set(left, dp(15f), Math.max(left, getWidth() - right),
                Math.max(dp(15f), getHeight() - bottom));

        float deltaX = Math.max(1f, xCount() - 1);
        xVisible = deltaX / zoomX;
        xStart = clampStart(viewX, deltaX);
        transformer.prepare(content, xStart, xVisible, yMin, yMax);
    }

    private float labelWidth(YAxis axis) {
        return Math.max(textPaint.measureText(format(axis.getValueFormatter(), yMin)),
                textPaint.measureText(format(axis.getValueFormatter(), yMax)));
    }

    private String format(ValueFormatter f, float value) {
        return f != null ? f.getFormattedValue(value) : defaultFormat.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setTextSize(dp(12f));
                textPaint.setColor(Color.GRAY);
                canvas.drawText(noDataText, (getWidth() - textPaint.measureText(noDataText)) / 2f,
                        getHeight() / 2f, textPaint);
            }
            return;
        }
        prepare();
        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, linePaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawLimitLines(canvas);

        canvas.save();
        canvas.clipRect(content);
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; sets != null && i < sets.size(); i++) {
            drawDataSet(canvas, sets.get(i));
        }
        drawHighlightLines(canvas);
        canvas.restore();

        if (highlightedEntry != null && markerView != null) {
            markerView.draw(canvas, transformer.getPixelX(highlightedEntry.getXIndex()),
                    transformer.getPixelY(highlightedEntry.getVal()));
        }
        if (description != null && description.length() > 0) {
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(Color.BLACK);
            canvas.drawText(description, getWidth() - dp(10f) - textPaint.measureText(description),
                    getHeight() - dp(10f), textPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        List<String> xVals = data.getXVals();
        int step = xAxis.getLabelsToSkip() + 1;
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.BLACK);
        for (int i = 0; i < xCount(); i += step) {
            float px = transformer.getPixelX(i);
            if (px < content.left - 1f || px > content.right + 1f) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                setStroke(xAxis.getGridColor(), xAxis.getGridLineWidth());
                canvas.drawLine(px, content.top, px, content.bottom, linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xVals.get(i);
                float w = textPaint.measureText(label);
                float lx = px - w / 2f;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    lx = Math.max(0f, Math.min(lx, getWidth() - w));
                }
                canvas.drawText(label, lx, content.bottom + dp(4f) + textPaint.getTextSize(), textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            setStroke(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
    }

    /** Labels spaced evenly from the left axis min to max; the right axis shares that range. */
    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.BLACK);
        for (int k = 0; k < count; k++) {
            float v = yMin + (yMax - yMin) * k / (count - 1);
            float py = transformer.getPixelY(v);
            if (axis.isDrawGridLinesEnabled()) {
                setStroke(axis.getGridColor(), axis.getGridLineWidth());
                canvas.drawLine(content.left, py, content.right, py, linePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = format(axis.getValueFormatter(), v);
                float lx = left ? content.left - dp(4f) - textPaint.measureText(label)
                        : content.right + dp(4f);
                canvas.drawText(label, lx, py + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            setStroke(axis.getAxisLineColor(), axis.getAxisLineWidth());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        }
    }

    private void drawLimitLines(Canvas canvas) {
        // Only the left axis's limit lines are drawn; the library also draws limit lines set on
        // the right axis and on the x axis.
        for (LimitLine l : axisLeft.getLimitLines()) {
            float py = transformer.getPixelY(l.getLimit());
            if (py < content.top || py > content.bottom) {
                continue;
            }
            setStroke(l.getLineColor(), l.getLineWidth());
            linePaint.setPathEffect(l.getDashPathEffect());
            path.reset();
            path.moveTo(content.left, py);
            path.lineTo(content.right, py);
            canvas.drawPath(path, linePaint);
            linePaint.setPathEffect(null);
            String label = l.getLabel();
            if (label != null && label.length() > 0) {
                textPaint.setTextSize(dp(l.getTextSize()));
                textPaint.setColor(l.getLineColor());
                canvas.drawText(label, content.right - dp(4f) - textPaint.measureText(label),
                        py - dp(3f), textPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = new ArrayList<Entry>(set.getYVals());
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.getXIndex() - b.getXIndex();
            }
        });
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float px = transformer.getPixelX(e.getXIndex());
            float py = transformer.getPixelY(e.getVal());
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        setStroke(set.getColor(), set.getLineWidth());
        canvas.drawPath(path, linePaint);

        float radius = dp(set.getCircleSize());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setColor(data.getValueTextColor());
        linePaint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float px = transformer.getPixelX(e.getXIndex());
            float py = transformer.getPixelY(e.getVal());
            linePaint.setColor(set.getCircleColor());
            canvas.drawCircle(px, py, radius, linePaint);
            if (set.isDrawCircleHoleEnabled()) {
                linePaint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, radius / 2f, linePaint);
            }
            if (set.isDrawValuesEnabled()) {
                String text = format(set.getValueFormatter(), e.getVal());
                canvas.drawText(text, px - textPaint.measureText(text) / 2f, py - radius - dp(3f), textPaint);
            }
        }
    }

    private void drawHighlightLines(Canvas canvas) {
        if (highlighted == null || highlightedEntry == null
                || highlighted.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        int color = data.getDataSetByIndex(highlighted.getDataSetIndex()).getHighLightColor();
        if (Color.alpha(color) == 0) {
            return;
        }
        float px = transformer.getPixelX(highlightedEntry.getXIndex());
        float py = transformer.getPixelY(highlightedEntry.getVal());
        setStroke(color, 1f);
        canvas.drawLine(px, content.top, px, content.bottom, linePaint);
        canvas.drawLine(content.left, py, content.right, py, linePaint);
    }

    private void setStroke(int color, float widthDp) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(dp(widthDp));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragEnabled && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    prepare();
                    float deltaValues = (event.getX() - lastX) / Math.max(1f, content.width()) * xVisible;
                    viewX = clampStart(xStart - deltaValues, Math.max(1f, xCount() - 1));
                    lastX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Selects the entry whose x index is nearest the tapped x (of those, the one nearest the
     * tapped y), tells the listener and refreshes the marker.
     */
    private void selectAt(float x, float y) {
        if (data == null) {
            return;
        }
        prepare();
        PointD p = transformer.getValuesByTouchPoint(x, y);
        Entry best = null;
        int bestSet = -1;
        double bestDx = Double.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                double dx = Math.abs(e.getXIndex() - p.x);
                float dy = Math.abs(transformer.getPixelY(e.getVal()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null) {
            highlighted = null;
            highlightedEntry = null;
            invalidate();
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        // A tap on the entry that is already highlighted selects it again here, whereas the
        // library clears the highlight on such a repeated tap.
        highlighted = new Highlight(best.getXIndex(), bestSet);
        highlightedEntry = best;
        if (markerView != null) {
            markerView.refreshContent(best, highlighted);
            markerView.measureAndLayout();
        }
        invalidate();
        if (selectionListener != null) {
            selectionListener.onValueSelected(best, bestSet, highlighted);
        }
    }
}
