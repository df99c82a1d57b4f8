/*
 * CalendarView sends a newly built array for each selected page.
 */
package com.garnera.u_smile_garnera.views.calendar.listener;

/**
 * The month pager moved to another month; date is {year, month (1-12), 1}.
 */
public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
