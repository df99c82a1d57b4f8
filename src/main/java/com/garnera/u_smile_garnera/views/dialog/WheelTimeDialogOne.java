/*
 * Shows the same three-wheel year, month and day picker over a "yyyy-MM-dd" string, but with no
 * limit at today and no checks on OK. onCreate inflates the layout and calls initView, which finds
 * the views, runs initData and wires the buttons. initData splits selected and calls initArrays to
 * build the lists. Each wheel's listener rebuilds the wheels after it and rewrites selected, and
 * OK hands selected to the listener's backDate before closing the dialog.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.NumberPickerView;

import java.util.Arrays;
import java.util.Calendar;

public class WheelTimeDialogOne extends Dialog {
    private Button btn_cancel;
    private Button btn_ok;
    private TextView tv_title;

    private NumberPickerView vYear;
    private NumberPickerView vMonth;
    private NumberPickerView vDay;

    /**
     * Today's date parts, read in initArrays; currentYear sets where the year list starts and
     * ends.
     */
    private int currentMonth;
    private int currentDay;
    private int currentYear;

    /**
     * Indexes of the entries to show; monthId and dayId are reset to 0 on each rebuild, so a month
     * or day missing from the new list shows the first entry.
     */
    private int yearId;
    private int monthId;
    private int dayId;
    private Context context;
    private String title;
    /**
     * Chosen date, rewritten from the wheels as year-month-day on every change and passed to
     * backDate on OK.
     */
    private String selected;
    /**
     * Last chosen parts, used by setMonths and setDays to keep the same month and day across
     * rebuilds.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;

    private OnTxtDialogBackListener listener;
    private String[] years;
    private String[] months;
    private String[] days;

    public OnTxtDialogBackListener getListener() {
        return listener;
    }

    public void setListener(OnTxtDialogBackListener listener) {
        this.listener = listener;
    }

    public WheelTimeDialogOne(Context context, int thmeResId) {
        super(context, thmeResId);
        this.context = context;
    }

    public WheelTimeDialogOne(Context context, String title, String selected) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_time);

        initView();
    }

    private void initView() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        vYear = (NumberPickerView) findViewById(R.id.wheel_year);
        vMonth = (NumberPickerView) findViewById(R.id.wheel_month);
        vDay = (NumberPickerView) findViewById(R.id.wheel_day);

        initData();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.x("selected ok = " + selected);

                // Any date the wheels can show is returned as is; the listener must already be
                // set, because it is called without a null check.
                listener.backDate(selected);
                WheelTimeDialogOne.this.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.x("selected cancel = " + selected);
                WheelTimeDialogOne.this.dismiss();
            }
        });
    }

    private void initData() {
        tv_title.setText(title);

        // selected must follow "yyyy-MM-dd": the year is in characters 0-3, the month in 5-6, and
        // the day from 8 on.
        selectYear = selected.substring(0, 4);
        selectMonth = selected.substring(5, 7);
        selectDay = selected.substring(8);
        ILog.x("selectYear = " + selectYear);
        ILog.x("selectMonth = " + selectMonth);
        ILog.x("selectDay = " + selectDay);

        initArrays();

        vYear.refreshByNewDisplayedValues(years);
        vYear.setValue(yearId);
        vYear.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Months are rebuilt before days because the day count reads the month that the
                // month wheel now shows.
                selectYear = vYear.getContentByCurrValue();

                //获取当前Year下Month个数
                setMonths(vYear.getContentByCurrValue());
                vMonth.refreshByNewDisplayedValues(months);
                vMonth.setValue(monthId);

                //获取当前Year Month下Day个数
                setDays(vYear.getContentByCurrValue(), vMonth.getContentByCurrValue());
                vDay.refreshByNewDisplayedValues(days);
                vDay.setValue(dayId);

                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue();
                ILog.x("select years = " + selected);
            }
        });

        vMonth.refreshByNewDisplayedValues(months);
        vMonth.setValue(monthId);
        vMonth.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectMonth = vMonth.getContentByCurrValue();

                //获取当前Year Month下Day个数
                setDays(vYear.getContentByCurrValue(), vMonth.getContentByCurrValue());
                vDay.refreshByNewDisplayedValues(days);
                vDay.setValue(dayId);

                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue();
                ILog.x("select month = " + selected);
            }
        });
        vDay.refreshByNewDisplayedValues(days);
        vDay.setValue(dayId);
        vDay.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectDay = vDay.getContentByCurrValue();

                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue();
                ILog.x("select day = " + selected);
            }
        });
    }

    private void initArrays() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 1000 years: index 0 is currentYear - 500, index 500 is currentYear, and index 999 is
        // currentYear + 499. If selectYear falls outside, yearId keeps 0.
        int count = 1000;
        years = new String[count];
        for (int i = 0; i < years.length; i++) {
            years[i] = "" + (currentYear - 500 + i);
            if (("" + (currentYear - 500 + i)).equals(selectYear)) {
                yearId = i;
            }
        }
        setMonths(selectYear);
        setDays("" + selectYear, "" + selectMonth);
    }

    private void setMonths(String year) {
        // Lists all 12 months every time, zero-padded so that "01" to "09" match the two-digit
        // selectMonth.
        months = new String[12];
        monthId = 0;
        for (int i = 0; i < months.length; i++) {
            months[i] = "" + (i + 1);
            if ((i + 1) < 10) {
                months[i] = "0" + months[i];
            }
            if (months[i].equals(selectMonth)) {
                monthId = i;
            }
        }
        ILog.x("months = " + Arrays.toString(months));
    }

    private void setDays(String year, String month) {
        // The length is the full month from getDaysByYearMonth, for example 30 for month 04; dayId
        // stays 0 if selectDay, such as 31, is past the new month's end.
        days = new String[getDaysByYearMonth(year, month)];
        dayId = 0;
        for (int i = 0; i < days.length; i++) {
            days[i] = "" + (i + 1);
            if ((i + 1) < 10) {
                days[i] = "0" + days[i];
            }
            if (days[i].equals(selectDay)) {
                dayId = i;
            }
        }
        ILog.x("days = " + Arrays.toString(days));
        ILog.x("dayId = " + dayId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets day 1 before rolling so the day that getInstance starts with cannot spill into the next
     * month. Rolling DATE by -1 then wraps to the last day of the same month, for example 28 or 29
     * for February.
     */
    public static int getDaysByYearMonth(String year, String month) {
        int y = Integer.parseInt(year);
        int m = Integer.parseInt(month);
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, y);
        a.set(Calendar.MONTH, m - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);

        return a.get(Calendar.DATE);
    }

    /**
     * 滚轮选择时间对话框的监听器
     */
    public interface OnTxtDialogBackListener {
        void backDate(String date);
    }
}
