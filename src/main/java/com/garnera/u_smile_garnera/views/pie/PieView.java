/*
 * Draws a filled pie chart from slices passed to SetPie, which copies each slice's value and color
 * into two parallel lists and requests a redraw. onSizeChanged sizes a circle whose diameter is
 * the view height, left-aligned at x = 0. onDraw walks the lists and draws wedges clockwise from
 * the top, reading each value as a percentage of the full circle.
 */
package com.garnera.u_smile_garnera.views.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图控件
 */

public class PieView extends View {

    private Paint mPaint;

    //饼状图默认起始角度
    private float mStartAngle;

    //饼状图各块颜色
    private List<Integer> mPieColorList;

    //饼状图所占圆半径
    private int mPieRadios;

    //饼状控件所占屏幕高度一半
    private int mControlHalfHeight;

    //饼状图所展示数据
    private List<Double> mPieValue;

    private RectF oval;

    private RectF rect;

    private ArrayList<Pie> mPieArrayList;

    private int mMaxValue;

    private int mCurrentIndex;

    private int mCurrentColor;


    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        mPieColorList = new ArrayList<>();
        mPieValue = new ArrayList<>();

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(10);
        mPaint.setAntiAlias(true);

    }

    /**
     * 初始化饼状空间大小
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mControlHalfHeight = h / 2;

        mPieRadios = mControlHalfHeight;

        // For h = 400 the radius is 200 and the oval is (0, 0, 400, 400), so the circle fills the
        // height and starts at the left edge.
        oval = new RectF(0, mControlHalfHeight - mPieRadios, mPieRadios * 2 + 0,
                mControlHalfHeight + mPieRadios); //指定饼状图位置

    }

    //把对应的数据传入PieView
    public void SetPie(ArrayList<Pie> mPieArrayList){
        // Each call replaces the slices drawn before.
        this.mPieArrayList= mPieArrayList;
        mPieColorList.clear();
        mPieValue.clear();
        for (Pie pie : this.mPieArrayList){
            mPieColorList.add(pie.PieColor);
            mPieValue.add(pie.PieValue);
        }
        // postInvalidate schedules onDraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    /**
     * 开始绘制饼状图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resets the start angle on every frame; otherwise each redraw would begin where the
        // previous one ended.
        mStartAngle = -90f;
        mCurrentIndex = 0;
        // With 100 as the maximum, values act as percentages; if they sum past 100 the wedges run
        // past 360 degrees and overlap.
        mMaxValue = 100;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mPieValue.size(); i++) {
            mCurrentColor = mPieColorList.get(mCurrentIndex);
            Log.i("mCurrentColor","onDraw: "+mCurrentColor);
            drawPie(canvas, mPieValue.get(mCurrentIndex));
            mCurrentIndex++;
        }


    }

    /**
     * 依次绘出每一块饼
     * @param canvas
     * @param sweepAngle 该块所占数值（按 mMaxValue 换算为角度）
     */
    private void drawPie(Canvas canvas, double sweepAngle) {
        // A zero value draws nothing and leaves the start angle unchanged.
        if(sweepAngle == 0){
        }else{
            mPaint.setColor(mCurrentColor);
            mPaint.setStyle(Paint.Style.FILL);
            // For a value of 25 the sweep is 25*360/100 = 90 degrees, drawn from -90 (top) to 0
            // (right).
            float angle = (float) ((sweepAngle*360)/(mMaxValue));
            Log.d("angle", "drawPie: "+angle);
            canvas.drawArc(oval, mStartAngle, angle, true, mPaint);
            mStartAngle += angle;//计算角度
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            event.getY();
            Log.e("", x+"-----------");
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        return true;
    }


}
