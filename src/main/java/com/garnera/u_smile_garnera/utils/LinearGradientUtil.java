/*
 * Blends between two colors channel by channel; the setters change either end, which takes effect
 * from the next getColor call.
 */
package com.garnera.u_smile_garnera.utils;

import android.graphics.Color;

public class LinearGradientUtil {

    private int mStartColor;
    private int mEndColor;

    public LinearGradientUtil(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
    }

    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    /**
     * Red, green and blue are each interpolated linearly and rounded by adding 0.5, so red 0 to
     * 255 at fraction 0.5 gives 128. Alpha is always 255.
     */
    public int getColor(float fraction) {
        int redStart = Color.red(mStartColor);
        int blueStart = Color.blue(mStartColor);
        int greenStart = Color.green(mStartColor);
        int redEnd = Color.red(mEndColor);
        int blueEnd = Color.blue(mEndColor);
        int greenEnd = Color.green(mEndColor);

        int red = (int) (redStart + ((redEnd - redStart) * fraction + 0.5));
        int greed = (int) (greenStart + ((greenEnd - greenStart) * fraction + 0.5));
        int blue = (int) (blueStart + ((blueEnd - blueStart) * fraction + 0.5));
        return Color.argb(255, red, greed, blue);
    }
}
