// Stand-in for haibin CalendarView's com.haibin.calendarview.CalendarView (not on Maven Central):
// a small month view drawn on a canvas (week-day row and a 6x7 day grid, weeks start on Sunday).
// A tap selects a day (OnCalendarSelectListener with isClick=true), a long press calls
// OnCalendarLongClickListener, a horizontal swipe or scrollToNext()/scrollToPre() changes month
// (OnMonthChangeListener). showYearSelectLayout() shows the 12 months of a year; a tap on one
// opens it. Days in setSchemeDate's map get a mark with their scheme text. There is no week view
// (OnWeekChangeListener never fires) and no date range (the out-of-range callbacks never fire).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarSelectListener mSelectListener;
    private OnCalendarLongClickListener mLongClickListener;
    private boolean mPreventLongPressedSelect;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;
    private OnWeekChangeListener mWeekChangeListener;
    private OnViewChangeListener mViewChangeListener;

    private final Map<String, Calendar> mSchemes = new HashMap<String, Calendar>();
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private boolean mYearMode;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGesture;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelected = today();
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onTap(e.getX(), e.getY(), true);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mYearMode || e1 == null || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                if (vx < 0) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }
        });
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(dayOfMonth);
        return c;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Weeks start on Sunday (the only start day here). */
    public void setWeekStarWithSun() {
        invalidate();
    }

    /** A tap selects one day (the only select mode here). */
    public void setSelectSingleMode() {
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    /** With preventLongPressedSelect false, a long press also selects the day. */
    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelect) {
        mLongClickListener = listener;
        mPreventLongPressedSelect = preventLongPressedSelect;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    /** Marks the days of the map's values (keys are their toString()). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        invalidate();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        invalidate();
    }

    /** Shows the 12 months of the given year. */
    public void showYearSelectLayout(int year) {
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        if (!mYearMode) {
            mYearMode = true;
            if (mViewChangeListener != null) {
                // This stub reports entering the year grid through OnViewChangeListener with
                // false. The library uses that listener for switches between month and week view,
                // and reports the year view through its own year-view listener.
                mViewChangeListener.onViewChange(false);
            }
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        invalidate();
    }

    /** Selects today and shows its month. */
    public void scrollToCurrent() {
        Calendar t = today();
        scrollToCalendar(t.getYear(), t.getMonth(), t.getDay());
    }

    /** Selects the given day (not as a click) and shows its month. */
    public void scrollToCalendar(int year, int month, int dayOfMonth) {
        closeYearMode();
        mSelected = day(year, month, dayOfMonth);
        showMonth(year, month);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
        invalidate();
    }

    public void scrollToNext() {
        showMonth(mShownMonth == 12 ? mShownYear + 1 : mShownYear, mShownMonth == 12 ? 1 : mShownMonth + 1);
    }

    public void scrollToPre() {
        showMonth(mShownMonth == 1 ? mShownYear - 1 : mShownYear, mShownMonth == 1 ? 12 : mShownMonth - 1);
    }

    private void showMonth(int year, int month) {
        showMonth(year, month, false);
    }

    /** Shows a month; the listeners hear of it if it changed or always is set. */
    private void showMonth(int year, int month, boolean always) {
        if (!always && year == mShownYear && month == mShownMonth) {
            invalidate();
            return;
        }
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        mShownMonth = month;
        invalidate();
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    private void closeYearMode() {
        if (mYearMode) {
            mYearMode = false;
            if (mViewChangeListener != null) {
                mViewChangeListener.onViewChange(true);
            }
        }
    }

    private float rowHeight() {
        return getHeight() / 7f;
    }

    private float colWidth() {
        return getWidth() / 7f;
    }

    /** Grid cell index (0..41) of day 1 of the shown month. */
    private int firstCell() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private void onTap(float x, float y, boolean longPress) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mYearMode) {
            if (longPress) {
                return;
            }
            int col = (int) (x / (getWidth() / 3f));
            int row = (int) (y / (getHeight() / 4f));
            int month = Math.min(row, 3) * 3 + Math.min(col, 2) + 1;
            closeYearMode();
            showMonth(mShownYear, month, true);
            return;
        }
        int row = (int) (y / rowHeight()) - 1;
        int col = Math.min((int) (x / colWidth()), 6);
        if (row < 0) {
            return;
        }
        int d = row * 7 + col - firstCell() + 1;
        // Cells before day 1 and after the last day are ignored. By default the library also draws
        // the neighbouring months' days and lets a tap select them.
        if (d < 1 || d > daysInMonth(mShownYear, mShownMonth)) {
            return;
        }
        Calendar tapped = schemeOrDay(mShownYear, mShownMonth, d);
        if (!longPress || !mPreventLongPressedSelect) {
            mSelected = tapped;
            invalidate();
            if (mSelectListener != null) {
                mSelectListener.onCalendarSelect(tapped, true);
            }
        }
        if (longPress && mLongClickListener != null) {
            mLongClickListener.onCalendarLongClick(tapped);
        }
    }

    private Calendar schemeOrDay(int year, int month, int d) {
        Calendar c = day(year, month, d);
        Calendar scheme = mSchemes.get(c.toString());
        if (scheme != null) {
            c.setScheme(scheme.getScheme());
            c.setSchemeColor(scheme.getSchemeColor());
        }
        return c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) (7 * 44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(14 * density);
        if (mYearMode) {
            float cw = getWidth() / 3f;
            float ch = getHeight() / 4f;
            mPaint.setColor(Color.DKGRAY);
            for (int m = 0; m < 12; m++) {
                canvas.drawText((m + 1) + "月", (m % 3 + 0.5f) * cw, (m / 3 + 0.5f) * ch, mPaint);
            }
            return;
        }
        float cw = colWidth();
        float rh = rowHeight();
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], (i + 0.5f) * cw, rh * 0.6f, mPaint);
        }
        Calendar t = today();
        int first = firstCell();
        int days = daysInMonth(mShownYear, mShownMonth);
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = (cell % 7 + 0.5f) * cw;
            float cy = (cell / 7 + 1.5f) * rh;
            Calendar scheme = mSchemes.get(day(mShownYear, mShownMonth, d).toString());
            if (mSelected.isSameDay(mShownYear, mShownMonth, d)) {
                mPaint.setColor(0xFFFDB4D7);
                canvas.drawCircle(cx, cy, Math.min(cw, rh) * 0.45f, mPaint);
            }
            if (scheme != null) {
                mPaint.setColor(scheme.getSchemeColor());
                canvas.drawCircle(cx, cy + rh * 0.38f, 2.5f * density, mPaint);
            }
            mPaint.setColor(t.isSameDay(mShownYear, mShownMonth, d) ? Color.RED : Color.BLACK);
            mPaint.setTextSize(14 * density);
            canvas.drawText(String.valueOf(d), cx, cy, mPaint);
            if (scheme != null && scheme.getScheme() != null) {
                mPaint.setTextSize(9 * density);
                mPaint.setColor(Color.GRAY);
                canvas.drawText(scheme.getScheme(), cx + cw * 0.3f, cy - rh * 0.2f, mPaint);
            }
        }
    }
}
