/*
 * CalendarView calls this with the tapped cell view and its DateEntity, after the selection has
 * been updated.
 */
package com.garnera.u_smile_garnera.views.calendar.listener;

import android.view.View;

import com.garnera.u_smile_garnera.bean.pre.DateEntity;

/**
 * A day of the month pager was tapped.
 */
public interface OnMonthItemClickListener {
    void onMonthItemClick(View view, DateEntity date);
}
