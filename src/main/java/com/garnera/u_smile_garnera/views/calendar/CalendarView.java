/*
 * A ViewPager of 2401 month pages with today's month at position 1200. yearMonthAt turns a
 * position into a year and month counted from the today fields, which readToday fills when init
 * runs. Each live page is a MonthPage kept in the pages array while the adapter holds it. A tap
 * stores its date in the shared selectDate and rebinds every held page, which redraws the
 * highlight and the today mark. init must run before use: until then no adapter is set and the
 * today fields are empty.
 */
package com.garnera.u_smile_garnera.views.calendar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.bean.pre.DateEntity;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.views.calendar.listener.OnMonthItemClickListener;
import com.garnera.u_smile_garnera.views.calendar.listener.OnPagerChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar: a pager with one page per month (Sunday-first grid of days, six rows), today's
 * month in the middle. Tapping a day selects it and calls the item listener; paging to another
 * month calls the pager listener.
 */
public class CalendarView extends ViewPager {

    /** Months reachable on each side of today's month. */
    private static final int MONTHS_EACH_SIDE = 1200;
    /**
     * Six rows of seven hold any month; a month with fewer days is padded with empty entries.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private int cellHeight;
    private int circleSize;
    private int todayYear;
    private int todayMonth;
    /**
     * Both are yyyy-MM-dd strings and are compared by equals against each day's date.
     */
    private String todayDate;
    private String selectDate;

    private OnMonthItemClickListener itemClickListener;
    private OnPagerChangeListener pagerChangeListener;
    private SparseArray<MonthPage> pages = new SparseArray<MonthPage>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cellHeight = (int) (40 * density);
        circleSize = (int) (32 * density);
        // The listener gets the first day of the newly selected month. It is read when the page
        // changes, so it can be set after construction.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerChangeListener != null) {
                    int[] ym = yearMonthAt(position);
                    pagerChangeListener.onPagerChanged(new int[]{ym[0], ym[1], 1});
                }
            }
        });
    }

    /**
     * Builds the pages and shows today's month with today selected.
     */
    public void init() {
        readToday();
        selectDate = todayDate;
        setAdapter(new MonthAdapter());
        // No smooth scroll, so the pager jumps straight to today's month without passing through
        // the others.
        setCurrentItem(MONTHS_EACH_SIDE, false);
    }

    /**
     * Goes back to today's month and selects today.
     */
    public void today() {
        // A whole new adapter is set, which rebuilds the pages and reads today again, so a change
        // of day since the last init is picked up.
        init();
    }

    public void setOnItemClickListener(OnMonthItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        this.pagerChangeListener = listener;
    }

    private void readToday() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** {year, month 1-12} shown at a pager position. */
    private int[] yearMonthAt(int position) {
        // Months are counted from year 0 as one index. Example: with today in January, position
        // 1199 gives today's index minus one. index % 12 = 11 then gives December of the previous
        // year.
        int index = todayYear * 12 + (todayMonth - 1) + position - MONTHS_EACH_SIDE;
        return new int[]{index / 12, index % 12 + 1};
    }

    private void refreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            // Only pages the pager still holds are rebound; the others are built from selectDate
            // when they are instantiated again.
            pages.valueAt(i).bind();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages have a fixed height, so a wrap_content pager takes it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // ViewPager does not size itself from its pages, so a non-exact height becomes exactly
            // six cells plus padding.
            int height = ROWS * cellHeight + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MONTHS_EACH_SIDE * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int[] ym = yearMonthAt(position);
            MonthPage page = new MonthPage(getContext(), ym[0], ym[1]);
            container.addView(page);
            // Registered by position so refreshPages can reach the page, and removed in
            // destroyItem so the array never keeps a removed page.
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }
    }

    /** One month: six rows of seven day cells; cells outside the month stay blank. */
    private class MonthPage extends LinearLayout {

        private ArrayList<DateEntity> days;
        private ArrayList<FrameLayout> cells = new ArrayList<FrameLayout>();
        private ArrayList<TextView> texts = new ArrayList<TextView>();

        MonthPage(Context context, int year, int month) {
            super(context);
            setOrientation(VERTICAL);
            // Entries and cells are matched by index, so the first entry fills the top-left cell.
            days = DateTimeUtils.getMonth(year + "-" + DateTimeUtils.addZero(month));
            while (days.size() < ROWS * COLUMNS) {
                days.add(new DateEntity());
            }
            for (int r = 0; r < ROWS; r++) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                for (int c = 0; c < COLUMNS; c++) {
                    FrameLayout cell = new FrameLayout(context);
                    TextView tv = new TextView(context);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    cell.addView(tv, new FrameLayout.LayoutParams(circleSize, circleSize, Gravity.CENTER));
                    // Weight 1 with width 0 splits each row into seven equal columns, matching
                    // WeekView's header.
                    row.addView(cell, new LayoutParams(0, cellHeight, 1));
                    cells.add(cell);
                    texts.add(tv);
                }
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            bind();
        }

        void bind() {
            for (int i = 0; i < cells.size(); i++) {
                final DateEntity entity = days.get(i);
                FrameLayout cell = cells.get(i);
                TextView tv = texts.get(i);
                // Padding entries have no date; their cells are cleared each time because bind
                // runs again on the same page after every tap.
                if (TextUtils.isEmpty(entity.date)) {
                    tv.setText("");
                    tv.setBackground(null);
                    cell.setOnClickListener(null);
                    // setOnClickListener makes a view clickable even when passed null, so
                    // clickable is turned off after it.
                    cell.setClickable(false);
                    continue;
                }
                boolean isToday = entity.date.equals(todayDate);
                // Today shows a fixed label instead of a number; every other day shows the third
                // value of getSolar().
                tv.setText(isToday ? "今" : String.valueOf(entity.getSolar()[2]));
                if (entity.date.equals(selectDate)) {
                    // Each bind makes a new oval for the selected day, which also gets white text;
                    // other days lose any earlier circle.
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(0xFFFDB4D7);
                    tv.setBackground(circle);
                    tv.setTextColor(0xFFFFFFFF);
                } else {
                    tv.setBackground(null);
                    tv.setTextColor(isToday ? 0xFFF7679B : 0xFF333333);
                }
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is a single shared field, so after refreshPages the circle
                        // leaves whichever page showed the old date.
                        selectDate = entity.date;
                        refreshPages();
                        if (itemClickListener != null) {
                            // The listener runs after the pages are rebound and receives the
                            // tapped cell view.
                            itemClickListener.onMonthItemClick(v, entity);
                        }
                    }
                });
            }
        }
    }
}
