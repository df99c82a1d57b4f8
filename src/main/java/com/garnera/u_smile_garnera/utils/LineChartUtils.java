/*
 * Configures one MPAndroidChart LineChart, held with its Context for the object's life. Style
 * methods set the chart, the X axis and the left Y axis, and addYAxisNormalLine draws dashed
 * horizontal reference lines. Each data method builds pink or color-keyed datasets, zooms the X
 * axis from the label count, may scroll toward today's day of month or the user's week, then calls
 * clear() and setData(), so data goes in after the styling. onChartScale recomputes the left-axis
 * label count from the visible value range; the other gesture callbacks do nothing.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.UserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class LineChartUtils implements OnChartGestureListener{
    /**
     * The chart that every method here configures, fixed at construction.
     */
    private LineChart lineChart;
    private Context context;

    public LineChartUtils(Context context,LineChart lineChart) {
        this.lineChart = lineChart;
        this.context=context;
        // An empty no-data text leaves a chart without data blank instead of showing a message.
        lineChart.setNoDataText("");
    }

    /**
     * 普通样式曲线图
     */
    public void setNormal(){
          lineChart.setDescription("");
         lineChart.setDrawGridBackground(true);
         lineChart.setGridBackgroundColor(Color.WHITE);

         // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable dragging, disable scaling
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        // fitScreen resets any zoom already applied to the viewport before scaling is switched off
        // for the user.
        lineChart.fitScreen();
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setBackgroundColor(Color.WHITE);

         // Both axes animate in over 100 ms with an ease-in sine curve.
         lineChart.animateXY(100, 100, Easing.EasingOption.EaseInSine, Easing.EasingOption.EaseInSine);
    }

    /**
     * 普通样式XAIS
     */
    public void setNormalXAis(){
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//设置x轴虚线所在的竖线
        xAxis.setDrawAxisLine(true);
        // Keeps the first and last X labels inside the chart bounds instead of letting them be
        // clipped at the edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.text_gray));


        xAxis.setLabelsToSkip(0);//全部显示
        // This later call turns the grid back on after the false above, so vertical grid lines end
        // up drawn in the line color at half width.
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(context.getResources().getColor(R.color.line_color));
        xAxis.setGridLineWidth(0.5f);

        xAxis.setDrawLabels(true);
    }

    /**
     * 普通样式XAIS
     */
    public void setNormalXAisOne(){
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineWidth(1f);
        // One label is drawn, then 13 are skipped, so with 28 labels only indexes 0 and 14 show.
        xAxis.setLabelsToSkip(13);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.text_gray));

    }

    /**
     * 普通样式XAIS
     */
    public void setNormalXAisTwo(){
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//设置x轴虚线所在的竖线
        xAxis.setDrawAxisLine(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setLabelsToSkip(1);
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.text_gray));
        // This replaces the skip of 1 set just above, so every X label is drawn.
        xAxis.setLabelsToSkip(0);//全部显示
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(context.getResources().getColor(R.color.line_color));
        xAxis.setGridLineWidth(0.5f);
        xAxis.setDrawLabels(true);
    }

    /**
     * 普通样式
     */
    public void setNormalYAis(float top, float abttom, int num){
        YAxis yAxis = lineChart.getAxisLeft();
        // Passing false means the count is not forced, so the library may settle on a nearby
        // number of labels.
        yAxis.setLabelCount(num, false);
        // Lets the axis start at abttom rather than being pulled down to zero.
        yAxis.setStartAtZero(false);
        yAxis.setAxisMaxValue(top);//设置最大值/
        yAxis.setAxisMinValue(abttom);//设置最小值

        yAxis.setAxisLineWidth(1f);
        yAxis.setDrawGridLines(false);
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels show whole numbers, so 37.6 appears as "38"; a new DecimalFormat is built
                // for each label drawn.
                return new DecimalFormat("###").format(value);//format 返回的是字符串
            }
        });
        yAxis.setAxisLineColor(context.getResources().getColor(R.color.text_gray));//设置Y轴颜色
        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left axis is shown; the right axis is switched off.
        rightAxis.setEnabled(false);
        // Overrides the false set earlier, so horizontal grid lines are drawn.
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(context.getResources().getColor(R.color.line_color));
        yAxis.setGridLineWidth(0.5f);
    }

    /**
     * 骨密度样式
     */
    public void setNormalYAisBone(float top, float abttom, int num){
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setLabelCount(num, false);
        yAxis.setStartAtZero(false);
        yAxis.setAxisMaxValue(top);//设置最大值/
        yAxis.setAxisMinValue(abttom);//设置最小值
        yAxis.setAxisLineWidth(1f);
        yAxis.setDrawGridLines(false);
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Allows one optional decimal: 1.27 shows as "1.3" and 2.0 as "2".
                return new DecimalFormat("###.#").format(value);//format 返回的是字符串
            }
        });
        yAxis.setAxisLineColor(context.getResources().getColor(R.color.text_gray));//设置Y轴颜色
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(context.getResources().getColor(R.color.line_color));
        yAxis.setGridLineWidth(0.5f);
    }

    /**
     * 添加平行线
     * @param ints
     */
    public void addYAxisNormalLine(float[] ints){
        YAxis yAxis = lineChart.getAxisLeft();
        // Each value adds its own limit line, and lines already on the axis stay, so repeated
        // calls stack more lines.
        for (int i = 0; i <ints.length; i++) {
            LimitLine limitLine12 = new LimitLine(ints[i], "");
            limitLine12.setLineWidth(1f);//设置线宽
            limitLine12.setLineColor(context.getResources().getColor(R.color.gray));
            // Dash and gap lengths are both 10, with no phase offset.
            limitLine12.enableDashedLine(10f, 10f, 0f);
            limitLine12.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
            limitLine12.setTextSize(10f);
            yAxis.addLimitLine(limitLine12);
        }
    }


    /**
     * 设置图表参数
     */
    public void setLineChartData(ArrayList<String> xValue, ArrayList<Entry> yValue){
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        // The dataset has an empty label and is bound to the left axis below.
        LineDataSet set1 = new LineDataSet(yValue, "");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setCircleColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setDrawCircleHole(false);
        set1.setHighlightEnabled(true);
        // A highlight color of 0 is fully transparent, so a tapped point shows no visible
        // highlight even though highlighting stays enabled.
        set1.setHighLightColor(0);
        set1.setDrawValues(true);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Always prints one decimal and no leading zero: 5 shows as "5.0" and 0.5 as ".5".
                return  new DecimalFormat("###.0").format(value);
            }
        });

        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValue, dataSets);
        lineData.setValueTextColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        lineData.setValueTextSize(9f);

        // A form size of zero hides the legend's color swatch.
        lineChart.getLegend().setFormSize(0f);//右下角曲线颜色示例条大小

        // The zoom factor grows with the label count, so that roughly a fixed number of labels fit
        // the width. For example, 4 labels give 4/8 = 0.5, and 20 labels fall into the middle
        // branch and give 20/14 ≈ 1.43. A size of exactly 10 matches neither test and goes to the
        // last branch.
        if (xValue.size()<10){
            float ratioY =(float)xValue.size()/8;
            lineChart.zoom(ratioY, 1f,0f,0f);
        }else if (26>xValue.size()&&xValue.size() > 10){
            float ratioY =(float)xValue.size()/14;
            lineChart.zoom(ratioY, 1f, 0f, 0f);
        }else {
            // In the last branch, 31 labels give 31/12 ≈ 2.58. From day 10 of the month onward,
            // the view then starts at the day minus 6, so on day 15 it starts at x = 9.
            float ratioY =(float)xValue.size()/12;
            lineChart.zoom(ratioY, 0, 0f, 0f);
            Calendar calendar = Calendar.getInstance();
            if(calendar.get(Calendar.DAY_OF_MONTH)>=10){
                lineChart.moveViewToX(calendar.get(Calendar.DAY_OF_MONTH)-6);
            }

        }
        // X scaling is turned off after the code zooms, so the user can only drag.
        lineChart.setScaleXEnabled(false);// 设置是否X轴可缩放

        // clear() drops any earlier data before the new LineData is set.
        lineChart.clear();
        lineChart.setData(lineData);
    }

    /**
     * 设置图表参数
     */
    public void setintLineChartData(ArrayList<String> xValue, ArrayList<Entry> yValue){
        // Same steps as setLineChartData(ArrayList, ArrayList), except that point values print as
        // whole numbers.
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        LineDataSet set1 = new LineDataSet(yValue, "");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setCircleColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setDrawCircleHole(false);
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(0);
        set1.setDrawValues(true);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return  new DecimalFormat("###").format(value);
            }
        });

        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValue, dataSets);
        lineData.setValueTextColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        lineData.setValueTextSize(9f);

        lineChart.getLegend().setFormSize(0f);//右下角曲线颜色示例条大小

        if (xValue.size()<10){
            float ratioY =(float)xValue.size()/8;
            lineChart.zoom(ratioY, 1f,0f,0f);
        }else if (26>xValue.size()&&xValue.size() > 10){
            float ratioY =(float)xValue.size()/14;
            lineChart.zoom(ratioY, 1f, 0f, 0f);
        }else {
            float ratioY =(float)xValue.size()/12;
            lineChart.zoom(ratioY, 0, 0f, 0f);
            Calendar calendar = Calendar.getInstance();
            if(calendar.get(Calendar.DAY_OF_MONTH)>=10){
                lineChart.moveViewToX(calendar.get(Calendar.DAY_OF_MONTH)-6);
            }

        }
        lineChart.setScaleXEnabled(false);// 设置是否X轴可缩放

        lineChart.clear();
        lineChart.setData(lineData);
    }

    /**
     * Uses a divisor of 8 in every branch, so 16 labels give a zoom of 2. Only 26 or more labels
     * also scroll to today's day of month minus 6.
     */
    public void setLineMoveChartData(ArrayList<String> xValue, ArrayList<Entry> yValue){
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        LineDataSet set1 = new LineDataSet(yValue, "");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setCircleColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setDrawCircleHole(false);
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(0);
        set1.setDrawValues(true);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return  new DecimalFormat("###").format(value);
            }
        });

        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValue, dataSets);
        lineData.setValueTextColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        lineData.setValueTextSize(9f);

        lineChart.getLegend().setFormSize(0f);//右下角曲线颜色示例条大小

        if (xValue.size()<9){
            float ratioY =(float)xValue.size()/8;
            lineChart.zoom(ratioY, 1f,0f,0f);
        }else if (26>xValue.size()&&xValue.size() > 8){
            float ratioY =(float)xValue.size()/8;
            lineChart.zoom(ratioY,1f,0f,0f);
        }else {
            float ratioY =(float)xValue.size()/8;
            lineChart.zoom(ratioY, 0, 0f, 0f);
            Calendar calendar = Calendar.getInstance();
            if(calendar.get(Calendar.DAY_OF_MONTH)>=10){
                lineChart.moveViewToX(calendar.get(Calendar.DAY_OF_MONTH)-6);
            }

        }
        lineChart.setScaleXEnabled(false);// 设置是否X轴可缩放

        lineChart.clear();
        lineChart.setData(lineData);
    }

    /**
     * 设置图表参数
     */
    public void setLineChartData(ArrayList<Entry> yValue){
        // Builds 41 fixed X labels: index 0 is "(周)", followed by "1" through "40".
        ArrayList<String> xValue = new ArrayList<String>();
        for(int i=0;i<41;i++){
            if(i==0){
                xValue.add("(周)");
            }else{
                xValue.add(""+i);
            }
        }

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        LineDataSet set1 = new LineDataSet(yValue, "");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setCircleColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());

        set1.setDrawCircleHole(false);
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(0);
        set1.setDrawValues(true);
        // No value formatter is set on this dataset, so the library's default formatting applies.
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValue, dataSets);
        lineData.setValueTextColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        lineData.setValueTextSize(10f);
        lineChart.getLegend().setFormSize(0f);//右下角曲线颜色示例条大小

        // 41 labels give a zoom of 41/12 ≈ 3.42, centered at (1, 1).
        float ratioY =(float)xValue.size()/12;
        lineChart.zoom(ratioY, 1f,1f,1f);
        lineChart.setScaleXEnabled(false);// 设置是否X轴可缩放
        // From week 10 onward, the view starts at the week minus 6, so week 12 starts the view at
        // x = 6.
        if(UserInfo.get().getWeek()>=10){
            lineChart.moveViewToX(UserInfo.get().getWeek()-6);
        }
        lineChart.clear();
        lineChart.setData(lineData);
    }

    /**
     * 设置图表参数
     */
    public void setLineChartData(ArrayList<String> xValue, Map<String,ArrayList<Entry>> datemap){

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        // Creates one dataset per map entry, in the map's iteration order. The key is used as a
        // color string, and Color.parseColor throws IllegalArgumentException for a key it cannot
        // parse.
        for (Map.Entry<String,ArrayList<Entry>> entry : datemap.entrySet()) {
            String colouts=entry.getKey().toString();
            ArrayList<Entry> yValue=(ArrayList<Entry>)entry.getValue();

            LineDataSet set1 = new LineDataSet(yValue, "");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor(colouts)); //线条颜色
            set1.setCircleColor(Color.parseColor(colouts)); //圆点颜色
            set1.setLineWidth(1f);
            set1.setCircleSize(2f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());

            set1.setDrawCircleHole(false);
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(0);
            set1.setDrawValues(true);
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return  new DecimalFormat("###").format(value);
                }
            });
            dataSets.add(set1); // add the datasets
        }

        // create a data object with the datasets
        LineData lineData = new LineData(xValue, dataSets);
        lineData.setValueTextColor(context.getResources().getColor(R.color.bg_pro_pinklight));
        lineData.setValueTextSize(10f);
        lineChart.getLegend().setFormSize(0f);//右下角曲线颜色示例条大小
        // Both branches zoom by size/8, so 14 labels give 1.75; only more than 7 labels add the
        // day-of-month scroll.
        float ratioY =(float)xValue.size()/8;
        if ( xValue.size()>7){
            lineChart.zoom(ratioY, 1f,1f,1f);
            Calendar calendar = Calendar.getInstance();
            if(calendar.get(Calendar.DAY_OF_MONTH)>=10){
                lineChart.moveViewToX(calendar.get(Calendar.DAY_OF_MONTH)-6);
            }

        }else {
            lineChart.zoom(ratioY, 1f,1f,1f);
        }
        lineChart.setScaleXEnabled(false);// 设置是否X轴可缩放
        lineChart.clear();
        lineChart.setData(lineData);
    }


    /**
     * Long press does nothing, as do the double-tap, single-tap, fling and translate callbacks
     * below.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    /**
     * On a scale gesture, maps the top edge (pixel 0) and the bottom edge (chart height) to
     * left-axis values. The int-truncated difference is clamped to between 2 and 9 labels: a
     * visible 60 to 100 gives 40, so 9 labels, while a range of 3.5 gives 3. Passing true forces
     * exactly that many evenly spaced labels.
     */
    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        YAxis yAxis = lineChart.getAxisLeft();


        Transformer transformer = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        PointD p1 = transformer.getValuesByTouchPoint(0, 0f);
        PointD p2 = transformer.getValuesByTouchPoint(0, lineChart.getHeight());
        int diff = (int) (p1.y - p2.y);
        int count = Math.min(9, Math.max(diff, 2));
        ILog.x("scale  :" + String.format("scale %f: diff %d and count %d", scaleY, diff, count));

        ILog.x("scale  :" + String.format("scale %f: diff %d and count %d", scaleY, diff, count));
        yAxis.setLabelCount(count, true);

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }


}
