package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 2.x Easing: only the easing option the app passes to animateXY.
 * The stand-in chart does not animate, so the option is not used.
 */
public class Easing {

    public enum EasingOption {
        EaseInSine
    }
}
