// Stand-in for haibin CalendarView's com.haibin.calendarview.CalendarLayout (not on Maven
// Central): the container around a CalendarView. This stand-in has no week view, so the calendar
// is always expanded (month view).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether the month view is shown (always, here). */
    public boolean isExpand() {
        // Always true in this stub. The library's layout returns false once it is collapsed to the
        // week view.
        return true;
    }
}
