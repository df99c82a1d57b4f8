/*
 * Draws a fill-level ball. onDraw paints a full circle, then, clipped to that circle, one or two
 * sine-wave water shapes whose base line rises with percent, then centered text. setProgressNum
 * drives it with a ValueAnimator; each frame's fraction goes through update, which sets percent,
 * waveOffset, text and waveHeight and then invalidates. onDraw only reads these fields. A new
 * setProgressNum cancels the running animation and always starts again from empty, and detaching
 * the view from its window cancels it as well.
 */
package com.garnera.u_smile_garnera.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ball: a circle filled up to the progress level, with a wave on top of the water
 * and a text in the middle. setProgressNum animates the fill from empty to the given percent;
 * the listener supplies the text (and may change the wave height) for each animation step.
 */
public class WaveProgressView extends View {

    /**
     * The progress value of a full ball; progressNum is divided by it.
     */
    private static final float MAX_NUM = 100f;

    private Paint circlePaint;
    private Paint wavePaint;
    private Paint secondWavePaint;
    private Paint textPaint;
    /**
     * Both paths are reused and rebuilt on every draw rather than allocated inside onDraw.
     */
    private Path wavePath = new Path();
    private Path clipPath = new Path();

    private boolean drawSecondWave;
    private OnAnimationListener onAnimationListener;
    private ValueAnimator animator;

    /** Drawn fill, 0..1 of the circle's height. */
    private float percent;
    /** Wave phase in whole wave lengths; it moves while the fill animates. */
    private float waveOffset;
    private float defaultWaveHeight;
    /**
     * Amplitude in pixels, 5 dp at first; with no listener it keeps its last value.
     */
    private float waveHeight;
    private String text = "";

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        defaultWaveHeight = 5 * density;
        waveHeight = defaultWaveHeight;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xFFFDEEF4);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(0xFFFDB4D7);
        secondWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondWavePaint.setColor(0x80FDB4D7);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFE84D8A);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Whether a second, lighter wave is drawn behind the first one, half a wave length apart.
     */
    public void setDrawSecondWave(boolean drawSecondWave) {
        this.drawSecondWave = drawSecondWave;
        invalidate();
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /**
     * Fills the ball from empty to progressNum percent (of 100) in time milliseconds.
     */
    public void setProgressNum(final float progressNum, int time) {
        // Cancelling first keeps two animators from writing percent in turns.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction has already passed through the animator's interpolator,
                // accelerate-decelerate by default, so the fill eases in and out.
                float interpolatedTime = animation.getAnimatedFraction();
                update(interpolatedTime, progressNum);
            }
        });
        animator.start();
    }

    private void update(float interpolatedTime, float updateNum) {
        // Example: progressNum 60 at fraction 0.5 gives 0.3, and 0.6 at the end. Values above 100
        // are capped at a full ball, and negative ones at empty.
        percent = Math.min(1f, Math.max(0f, interpolatedTime * updateNum / MAX_NUM));
        // The phase runs from 0 to 2 whole wave lengths, so the wave travels two lengths and ends
        // in the shape it started with.
        waveOffset = interpolatedTime * 2;
        if (onAnimationListener != null) {
            // With no listener, the text and wave height stay as they were.
            text = onAnimationListener.howToChangeText(interpolatedTime, updateNum, MAX_NUM);
            // A height of 0 (or less) keeps the default wave.
            float height = onAnimationListener.howToChangeWaveHeight(interpolatedTime, updateNum);
            waveHeight = height > 0 ? height : defaultWaveHeight;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ball is the largest circle that fits the padded area, centered in it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float radius = size / 2;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = cx - radius;
        float top = cy - radius;

        canvas.drawCircle(cx, cy, radius, circlePaint);

        // An empty fill draws no water, only the circle and the text.
        if (percent > 0) {
            canvas.save();
            clipPath.reset();
            clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            // The base line of the water: with size 200 and percent 0.3, it lies 140 px below the
            // circle's top.
            float level = top + size * (1 - percent);
            if (drawSecondWave) {
                buildWave(left, size, level, waveOffset + 0.5f);
                canvas.drawPath(wavePath, secondWavePaint);
            }
            buildWave(left, size, level, waveOffset);
            canvas.drawPath(wavePath, wavePaint);
            canvas.restore();
        }

        if (text != null && text.length() > 0) {
            textPaint.setTextSize(size / 7);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so shifting the baseline by half of ascent plus descent centers
            // the glyphs on cy.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /** One sine wave per ball width across the water line, closed down to the bottom. */
    private void buildWave(float left, float size, float level, float offset) {
        wavePath.reset();
        // The shape is closed well below the water line and the circle clip trims it, so the fill
        // reaches the ball's bottom at any level.
        float bottom = level + size + waveHeight;
        wavePath.moveTo(left, bottom);
        // Samples every 2 px. The extra point after the loop makes the right edge end at exactly
        // left + size when size is not a multiple of 2.
        for (float x = 0; x <= size; x += 2) {
            double angle = 2 * Math.PI * (x / size + offset);
            wavePath.lineTo(left + x, level + waveHeight * (float) Math.sin(angle));
        }
        wavePath.lineTo(left + size, level + waveHeight * (float) Math.sin(2 * Math.PI * (1 + offset)));
        wavePath.lineTo(left + size, bottom);
        wavePath.close();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops update from running and invalidating after the view has left its window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Both methods are called on every animation frame, text first, then wave height.
     */
    public interface OnAnimationListener {
        /**
         * Text shown in the ball for this animation step.
         *
         * @param interpolatedTime animation progress 0..1
         * @param updateNum        the target progress given to setProgressNum
         * @param maxNum           the progress of a full ball (100)
         */
        String howToChangeText(float interpolatedTime, float updateNum, float maxNum);

        /**
         * Wave height in pixels for this animation step; 0 keeps the default height.
         */
        float howToChangeWaveHeight(float interpolatedTime, float updateNum);
    }
}
