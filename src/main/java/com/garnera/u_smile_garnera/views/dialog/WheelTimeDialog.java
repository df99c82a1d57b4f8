/*
 * Shows a dialog with three wheels for year, month and day, starts it from a "yyyy-MM-dd" string,
 * and returns the chosen date to a listener. onCreate inflates the layout and calls initView,
 * which finds the views and calls initData. initData splits selected into its parts, has
 * initArrays build the wheel lists, and gives each wheel a listener that rebuilds the wheels after
 * it and rewrites selected. The lists stop at today, so no future year, month or day is offered.
 * On OK, the checks turned on by the constructor's mode value run against selected, and only then
 * is backDate called and the dialog closed.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.utils.MyToast;
import com.garnera.u_smile_garnera.views.NumberPickerView;

import java.util.Arrays;
import java.util.Calendar;

public class WheelTimeDialog extends Dialog {
    private Button btn_cancel;
    private Button btn_ok;
    private TextView tv_title;

    private NumberPickerView vYear;
    private NumberPickerView vMonth;
    private NumberPickerView vDay;

    /**
     * Today's month (1-based), day and year, read in initArrays; setMonths and setDays cut their
     * lists at these so the current year and month end at today.
     */
    private int currentMonth;
    private int currentDay;
    private int currentYear;

    /**
     * Indexes into years, months and days of the entry to show; monthId and dayId are reset to 0
     * on every rebuild, so a value missing from the new list falls back to the first entry.
     */
    private int yearId;
    private int monthId;
    private int dayId;
    private Context context;
    private String title;
    /**
     * Chosen date as "yyyy-MM-dd"; each wheel listener rewrites it, and OK hands it to backDate.
     */
    private String selected;
    /**
     * Last picked parts; setMonths and setDays look these up to keep the same month and day when a
     * wheel above them changes.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    /**
     * Current date from DateTimeUtils.getCurrDate, set in initData and read only by the
     * last-period check.
     */
    private String today;

    /**
     * Date passed as otherSelected; the isToBig and isToSmall checks compare selected against it.
     */
    private String beforeSelect;
    /**
     * Validation modes read on OK; only the two constructors that take a value set them, and each
     * of those sets at most one.
     */
    private boolean isLastPeriod;
    private boolean isBirthday;
    private boolean isToBig;
    private boolean isToSmall;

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

    public WheelTimeDialog(Context context, int thmeResId) {
        super(context, thmeResId);
        this.context = context;
    }

    public WheelTimeDialog(Context context, String title, String selected) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.selected = selected;
    }

    /**
     * Value 1 turns on the age check and value 2 the last-period check; any other value turns on
     * neither.
     */
    public WheelTimeDialog(Context context, String title, String selected, int value) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.selected = selected;

        switch (value) {
            case 1:
                isBirthday = true;
                break;
            case 2:
                isLastPeriod = true;
                break;
        }
    }

    /**
     * Value 3 refuses a date with a positive daysBetween(selected, otherSelected), and value 4 one
     * with a positive daysBetween(otherSelected, selected); other values turn on neither check.
     */
    public WheelTimeDialog(Context context, String title, String selected, String otherSelected, int value) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.selected = selected;
        this.beforeSelect = otherSelected;

        switch (value) {
            case 3:
                isToBig = true;
                break;
            case 4:
                isToSmall = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every view id that initView looks up.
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

                // Each enabled check shows a toast and returns early, which leaves the dialog open
                // and the listener uncalled; a date goes through only if every enabled check
                // passes.
                if (isLastPeriod) {
                    int day = DateTimeUtils.daysBetween(selected, today);
                    ILog.x("isLastPeriod day = " + day);
                    // More than 280 days between the chosen date and today is refused.
                    if (day > 280) {
                        MyToast.toast(context, context.getString(R.string.tips_date_lastperiod_error));
                        return;
                    }
                }

                if (isBirthday) {
                    int age = DateTimeUtils.getBirthDayToAge(selected);
                    ILog.x("isBirthday age = " + age);
                    // Ages from 10 to 98 inclusive are accepted; for example, an age of 9 or 99 is
                    // refused.
                    if (age > 98 || age < 10) {
                        MyToast.toast(context, context.getString(R.string.tips_date_birthday_error));
                        return;
                    }
                }

                if (isToBig) {
                    int day = DateTimeUtils.daysBetween(selected, beforeSelect);
                    if (day > 0) {
                        MyToast.toast(context, context.getString(R.string.tips_date_small_error));
                        return;
                    }
                }

                if (isToSmall) {
                    int day = DateTimeUtils.daysBetween(beforeSelect, selected);
                    if (day > 0) {
                        MyToast.toast(context, context.getString(R.string.tips_date_big_error));
                        return;
                    }
                }

                // The listener must be set before OK is pressed, because it is called here without
                // a null check.
                listener.backDate(selected);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.x("selected cancel = " + selected);
                dismiss();
            }
        });
    }

    private void initData() {
        tv_title.setText(title);
        today = DateTimeUtils.getCurrDate();

        // selected must follow the "yyyy-MM-dd" shape: characters 0-3 hold the year, 5-6 the
        // month, and 8 onward the day.
        selectYear = selected.substring(0, 4);
        selectMonth = selected.substring(5, 7);
        selectDay = selected.substring(8);
        ILog.x("selectYear = " + selectYear);
        ILog.x("selectMonth = " + selectMonth);
        ILog.x("selectDay = " + selectDay);

        // initArrays needs the parts set above, because it looks them up to find yearId, monthId
        // and dayId.
        initArrays();

        vYear.refreshByNewDisplayedValues(years);
        vYear.setValue(yearId);
        vYear.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // On a year change, months are rebuilt first and then days from the month now
                // shown, because the day count depends on both; selectMonth and selectDay keep the
                // same month and day when the new lists still hold them.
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

        // 99 entries, oldest first: index 0 is currentYear - 98 and index 98 is currentYear. If
        // selectYear is not in range, yearId keeps its earlier value, which starts at 0.
        years = new String[99];
        for (int i = 0; i < years.length; i++) {
            years[i] = "" + (currentYear - 98 + i);
            if (years[i].equals(selectYear)) {
                yearId = i;
            }
        }
        ILog.x("years = " + Arrays.toString(years));

        setMonths(selectYear);
        setDays("" + selectYear, "" + selectMonth);
        ILog.x("yearId = " + yearId);
        ILog.x("monthId = " + monthId);
        ILog.x("dayId = " + dayId);
    }

    private void setMonths(String year) {
        // In the current year only months up to today's are listed, so currentMonth 3 gives 01,
        // 02, 03; other years list all 12. Each is zero-padded to match the two-digit selectMonth.
        if (Integer.valueOf(year) == currentYear) {
            months = new String[currentMonth];
        } else {
            months = new String[12];
        }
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
        // In the current year and month the list ends at today's day; otherwise it holds the
        // month's full length from getDaysByYearMonth. Integer.valueOf throws
        // NumberFormatException on a part that is not numeric.
        if (Integer.valueOf(year) == currentYear && Integer.valueOf(month) == currentMonth) {
            days = new String[currentDay];
        } else {
            days = new String[getDaysByYearMonth(year, month)];
        }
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
     * Day 1 is set before the roll so the day-of-month that getInstance starts with cannot push
     * the date into the next month. Rolling DATE back by one then wraps within that month to its
     * last day; a leap-year February gives 29.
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
