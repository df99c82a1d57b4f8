/*
 * Each test compares one utility call with a single fixed expected value, and the double checks
 * allow zero delta.
 */
package com.garnera.u_smile_garnera.utils;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** Rules of the utilities the jobs rest on: password hash, decimal arithmetic, lunar date, due date. */
public class UtilsTest {
    @Test
    public void passwordsAreSentAsLowercaseMd5() {
        assertEquals("e99a18c428cb38d5f260853678922e03", MD5.md5s("abc123"));
    }

    @Test
    public void arithmeticIsDecimalAndRoundsHalfUp() {
        // A delta of 0 demands the exact decimal result, which plain double subtraction misses
        // here because it gives 0.44999999999999996.
        assertEquals(0.45, ArithUtils.sub(1.0, 0.55), 0);
        assertEquals(4.35, ArithUtils.mul(0.15, 29), 0);
        assertEquals(2.35, ArithUtils.round(2.345, 2), 0);
    }

    @Test
    public void lunarDateOfTheDietDay() {
        DateNongUtils spring = new DateNongUtils(new GregorianCalendar(2026, 1, 17));
        assertEquals("丙午", spring.cyclical());
        assertEquals("马", spring.animalsYear());
        assertEquals("正月初一", spring.toString());
        assertEquals("腊月廿九", new DateNongUtils(new GregorianCalendar(2026, 1, 16)).toString());
    }

    @Test
    public void dueDateRollsOverTheMonthAndTheYear() {
        // The result crosses into January of the next year, so both the month and the year must
        // carry over.
        assertEquals("2027-01-04", DateTimeUtils.getBabyDay("2026-03-28"));
    }
}
