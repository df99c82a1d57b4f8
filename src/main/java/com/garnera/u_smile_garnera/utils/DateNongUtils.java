/*
 * Converts a Gregorian day into a lunar year, month, day and leap flag. The constructor counts
 * whole days from the base date, then subtracts whole lunar years and then months, taken from the
 * bit-packed year table, until the remainder fits. The result is kept in fields for toString,
 * cyclical and animalsYear, which only format it through the name tables.
 */
package com.garnera.u_smile_garnera.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunar (农历) date of a Gregorian day, for 1900-01-31 (lunar 1900 正月初一) to the end of
 * lunar year 2100.
 */
public class DateNongUtils {

    /**
     * One entry per lunar year from 1900. Bits 0-3: leap month (0 = none); bit 4: the leap month
     * has 30 days; bit (4 + m), m = 1..12: month m has 30 days (else 29).
     */
    private static final int[] LUNAR_INFO = {
            0x17a48, 0x0ea40, 0x1d4a0, 0x16545, 0x0c960, 0x15360, 0x154d4, 0x0ad40, 0x16b20, 0x17542,  // 1900
            0x0ea40, 0x1b4a6, 0x164a0, 0x14960, 0x14975, 0x055a0, 0x0ad60, 0x0b633, 0x1b520, 0x1d257,  // 1910
            0x1d240, 0x1a4a0, 0x1a1b6, 0x14ac0, 0x056c0, 0x15ab4, 0x0da80, 0x1d520, 0x1e942, 0x1d240,  // 1920
            0x0d4c6, 0x0a560, 0x14ae0, 0x12ad5, 0x16b40, 0x0da80, 0x0ec33, 0x0e920, 0x16277, 0x15260,  // 1930
            0x0a560, 0x0a376, 0x155a0, 0x0ad40, 0x1b4b4, 0x17480, 0x16920, 0x1a962, 0x152a0, 0x155a7,  // 1940
            0x0a6c0, 0x155a0, 0x15955, 0x1b640, 0x1b480, 0x1d433, 0x1a940, 0x0b2a8, 0x152e0, 0x0aac0,  // 1950
            0x0aea6, 0x15aa0, 0x0da40, 0x0eaa4, 0x1d4a0, 0x0c940, 0x0c9e3, 0x15360, 0x15b47, 0x0ad40,  // 1960
            0x16d20, 0x17645, 0x16a40, 0x164a0, 0x16564, 0x14960, 0x15568, 0x055a0, 0x0ada0, 0x0b536,  // 1970
            0x1b520, 0x1b240, 0x1d2a4, 0x1a4a0, 0x1c9aa, 0x14ac0, 0x056c0, 0x056b7, 0x0daa0, 0x1d520,  // 1980
            0x1ea45, 0x1d240, 0x1a4c0, 0x0a5c3, 0x14ae0, 0x15ac8, 0x06b40, 0x0daa0, 0x0ed25, 0x0e920,  // 1990
            0x0d260, 0x15364, 0x0a560, 0x14b60, 0x155c2, 0x0ad40, 0x1baa7, 0x17480, 0x16920, 0x1aa65,  // 2000
            0x152a0, 0x0a5a0, 0x0a7a4, 0x156a0, 0x17549, 0x0ba40, 0x1b4a0, 0x1d156, 0x1c940, 0x192a0,  // 2010
            0x153c4, 0x0aac0, 0x156a0, 0x15b42, 0x0da40, 0x0eca6, 0x1e4a0, 0x0c940, 0x0cae5, 0x09560,  // 2020
            0x0ab60, 0x0adc3, 0x16d20, 0x1ea4b, 0x16a40, 0x164a0, 0x1a176, 0x14960, 0x09560, 0x05765,  // 2030
            0x0b5a0, 0x16d40, 0x1b542, 0x1b240, 0x1d4a7, 0x1a4a0, 0x14aa0, 0x149b5, 0x096c0, 0x0b6a0,  // 2040
            0x0da53, 0x1d920, 0x1f248, 0x1d240, 0x1a4c0, 0x0a2d6, 0x14ae0, 0x09ac0, 0x06cb4, 0x0eaa0,  // 2050
            0x0e920, 0x0e963, 0x0d260, 0x15567, 0x0a560, 0x14b60, 0x15745, 0x0ad40, 0x16ca0, 0x17544,  // 2060
            0x16920, 0x1b2a8, 0x152a0, 0x0a5a0, 0x0ada6, 0x156a0, 0x0b540, 0x0baa4, 0x1b4a0, 0x1a940,  // 2070
            0x1c9a3, 0x192c0, 0x199c7, 0x0aac0, 0x156a0, 0x15a55, 0x0da40, 0x1d4a0, 0x0e544, 0x0d160,  // 2080
            0x0d2e8, 0x09560, 0x0ab60, 0x0aad6, 0x16d40, 0x0ea40, 0x172a4, 0x168a0, 0x15160, 0x149e2,  // 2090
            0x09560,  // 2100
    };

    /**
     * The ten heavenly stems, indexed by (year - 4) % 10.
     */
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    /**
     * The twelve earthly branches, indexed by (year - 4) % 12.
     */
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    /**
     * Zodiac animals, in the same order as ZHI.
     */
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Month names, indexed by month - 1.
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Tens prefix of the day name, indexed by d / 10.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    /**
     * Units of the day name, indexed by (d - 1) % 10.
     */
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Lunar year, from 1900 to 2100.
     */
    private int year;
    /**
     * Lunar month number, 1 to 12; when leap is set it names the leap month that follows this
     * month.
     */
    private int month;
    private int day;
    /**
     * True when the day falls in the year's leap month rather than in the ordinary month of the
     * same number.
     */
    private boolean leap;

    /**
     * Only the year, month and day of cal are used.
     */
    public DateNongUtils(Calendar cal) {
        // Whole days since 1900-01-31, counted in UTC so daylight saving cannot shift them.
        Calendar base = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, Calendar.JANUARY, 31);
        Calendar target = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        target.clear();
        target.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Both calendars are at UTC midnight, so the difference is an exact multiple of 86,400,000
        // ms and the division gives whole days: 1900-01-31 gives 0, and 1900-02-01 gives 1.
        int offset = (int) ((target.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);

        int y = 1900;
        // Whole lunar years are subtracted while the remainder still covers them. y never passes
        // the table's last year, so every LUNAR_INFO index stays in range.
        while (y < 1900 + LUNAR_INFO.length - 1 && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        year = y;

        int leapMonth = leapMonth(y);
        // The leap month is checked right after the ordinary month it follows. If month 4 is the
        // leap month, the order is month 4, leap month 4, month 5. For example, with offset 35 and
        // a 29-day month 1, the remainder is 6, month 2 is chosen, and the day becomes 7.
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(y, m);
            if (offset < days) {
                month = m;
                break;
            }
            offset -= days;
            if (m == leapMonth) {
                days = leapDays(y);
                if (offset < days) {
                    month = m;
                    leap = true;
                    break;
                }
                offset -= days;
            }
        }
        // offset is counted from zero within the month, so a remainder of 0 is day 1 (初一).
        day = offset + 1;
    }

    private static int monthDays(int y, int m) {
        // Month m is tested at bit 4 + m, so month 1 is bit 5 (0x20) and month 12 is bit 16
        // (0x10000).
        return (LUNAR_INFO[y - 1900] & (1 << (4 + m))) != 0 ? 30 : 29;
    }

    private static int leapMonth(int y) {
        return LUNAR_INFO[y - 1900] & 0xf;
    }

    private static int leapDays(int y) {
        // A year with no leap month contributes no leap days, so yearDays can add this value
        // unconditionally.
        if (leapMonth(y) == 0) {
            return 0;
        }
        return (LUNAR_INFO[y - 1900] & 0x10) != 0 ? 30 : 29;
    }

    /**
     * The year's length is the twelve ordinary months plus the leap month, when there is one.
     */
    private static int yearDays(int y) {
        int sum = leapDays(y);
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(y, m);
        }
        return sum;
    }

    /**
     * 干支纪年, e.g. "甲辰" for lunar 2024.
     */
    public String cyclical() {
        // The year - 4 offset lines both cycles up with the stem-branch calendar: 2024 - 4 = 2020,
        // 2020 % 10 = 0 gives 甲, and 2020 % 12 = 4 gives 辰.
        int n = year - 4;
        return GAN[n % 10] + ZHI[n % 12];
    }

    /**
     * 生肖, e.g. "龙" for lunar 2024.
     */
    public String animalsYear() {
        // The same index as ZHI, so 2020 % 12 = 4 gives 龙.
        return ANIMALS[(year - 4) % 12];
    }

    /**
     * Lunar month and day, e.g. "正月初一", "闰四月十五", "腊月三十".
     */
    @Override
    public String toString() {
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
    }

    /**
     * The general formula gives 十十 for 10 and 廿十 for 20, so those days are handled first. For
     * example, 15 gives DAY_TENS[1] + DAY_UNITS[4] = 十五, and 21 gives 廿一.
     */
    private static String dayName(int d) {
        if (d == 10) {
            return "初十";
        }
        if (d == 20) {
            return "二十";
        }
        if (d == 30) {
            return "三十";
        }
        return DAY_TENS[d / 10] + DAY_UNITS[(d - 1) % 10];
    }
}
