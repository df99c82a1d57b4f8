/*
 * Static helpers for subtraction, multiplication and half-up rounding. Each double is turned into
 * a BigDecimal through Double.toString, so it enters as its shortest decimal text rather than its
 * binary value, and the result is turned back into a double.
 */
package com.garnera.u_smile_garnera.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles through BigDecimal, so 1.0 - 0.9 gives 0.1 and not
 * 0.09999999999999998.
 */
public class ArithUtils {

    /** v1 - v2 */
    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** v1 * v2 */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** v rounded half-up to scale decimals, e.g. round(2.345, 2) = 2.35 */
    public static double round(double v, int scale) {
        // Double.toString keeps 2.345 as exactly 2.345; new BigDecimal(2.345) would start just
        // below it, and half-up rounding would then give 2.34.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
