/*
 * A plain cell value whose public fields are filled elsewhere; getSolar turns the text date back
 * into numbers.
 */
package com.garnera.u_smile_garnera.bean.pre;

/**
 * One cell of a month calendar (DateTimeUtils.getMonth). Filler cells before the first day of the
 * month keep date null or "".
 */
public class DateEntity {

    /** yyyy-MM-dd */
    public String date;
    public long million;
    /** Calendar.DAY_OF_WEEK */
    public int weekNum;
    /** day of month, two digits */
    public String day;
    public String weekName;
    public boolean isToday;

    /**
     * @return {year, month (1-12), day} of date
     */
    public int[] getSolar() {
        // A day part of "03" becomes 3 because parseInt drops leading zeros. On a filler cell, a
        // null date throws NullPointerException and "" throws NumberFormatException, so call this
        // only on real days.
        String[] parts = date.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }
}
