// Stand-in for haibin CalendarView's com.haibin.calendarview.Calendar (not on Maven Central): one
// day with its scheme mark, and its Chinese lunar date computed with android.icu's ChineseCalendar.
// Festivals and solar terms are not computed here (always "").
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;
import java.util.Locale;

public final class Calendar {
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    private ChineseCalendar chinese() {
        ChineseCalendar c = new ChineseCalendar();
        c.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        return c;
    }

    /** The lunar day as shown under the date: the month name on the first day, else e.g. "初五". */
    public String getLunar() {
        // This stub computes the value from year, month and day on every call. In the library,
        // getLunar, getLunarCalendar and getLeapMonth return fields that the view fills when it
        // builds its days, so a Calendar made with new and the setters has none.
        ChineseCalendar c = chinese();
        int d = c.get(ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) {
            String name = LUNAR_MONTHS[c.get(ChineseCalendar.MONTH)];
            return c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        if (d == 10) {
            return "初十";
        }
        if (d == 20) {
            return "二十";
        }
        if (d == 30) {
            return "三十";
        }
        return DAY_TENS[d / 10] + DAY_UNITS[d % 10];
    }

    /** The lunar date: year, month (1 to 12) and day. */
    public Calendar getLunarCalendar() {
        ChineseCalendar c = chinese();
        Calendar lunar = new Calendar();
        lunar.setYear(c.get(ChineseCalendar.EXTENDED_YEAR) - 2637);
        lunar.setMonth(c.get(ChineseCalendar.MONTH) + 1);
        lunar.setDay(c.get(ChineseCalendar.DAY_OF_MONTH));
        return lunar;
    }

    /** The lunar month number if this day lies in a leap month, else 0. */
    public int getLeapMonth() {
        ChineseCalendar c = chinese();
        return c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? c.get(ChineseCalendar.MONTH) + 1 : 0;
    }

    public String getGregorianFestival() {
        return "";
    }

    public String getTraditionFestival() {
        return "";
    }

    public String getSolarTerm() {
        return "";
    }

    boolean isSameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).isSameDay(year, month, day);
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** "yyyyMMdd"; the key of setSchemeDate's map. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
