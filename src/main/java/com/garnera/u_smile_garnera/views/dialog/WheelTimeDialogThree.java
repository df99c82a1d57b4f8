/*
 * Shows a dialog with five wheels for year, month, day, hour and minute, and no choice can pass
 * the upper time held in currentTime. onCreate inflates the layout, and initView finds the views
 * and runs initData, which cuts currentTime and the starting selection at fixed character offsets.
 * The wheels form a cascade: initArrays fills the years, then setMonths, setDays, setHour and
 * setMinute each rebuild the wheel below them. A wheel is cut short when every wheel above it
 * equals the upper time. Each wheel's change listener reruns the cascade below it and rebuilds
 * selected and showDate from all five wheels; OK passes both to the listener.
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
import com.garnera.u_smile_garnera.views.NumberPickerView;

import java.util.Arrays;
import java.util.Calendar;

/**
 * <br/>-
 * <br/>-可选择年、月、日、时、分的时间选择
 * <br/>-
 */
public class WheelTimeDialogThree extends Dialog {

    private Context context;
    private String title;
    private Button btn_cancel;
    private Button btn_ok;
    private TextView tv_title;
    private NumberPickerView vYear;
    private NumberPickerView vMonth;
    private NumberPickerView vDay;
    private NumberPickerView vHour;
    private NumberPickerView vMinute;
    private String[] years;
    private String[] months;
    private String[] days;
    private String[] hours;
    private String[] minutes;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    private int currentSecend;
    private int yearId;
    private int monthId;
    private int dayId;
    private int hourId;
    private int minuteId;
    /**
     * The chosen time handed to the listener. It starts as the constructor's yyyy-MM-dd HH:mm
     * value and becomes yyyy-MM-dd HH:mm:00 after any wheel change.
     */
    private String selected;
    /**
     * The upper bound, parsed once in initData into the current* fields and not read again.
     */
    private String currentTime;
    /**
     * Two-digit strings of the chosen parts. The set* methods look for them in the rebuilt lists
     * to keep the old choice where it still exists, and fall back to index 0 where it does not.
     */
    private String selectYear, selectMonth, selectDay, selectHour, selectMinute;
    /**
     * Readable form built as year年month月day日hour时minute分, sent to the listener with selected.
     */
    private String showDate;

    /**
     * Must be set before OK is pressed, because the OK handler calls it without a null check.
     */
    private OnTxtDialogBackListener listener;

    /**
     * 确认选择时的回调接口
     */
    public interface OnTxtDialogBackListener {
        void backDate(String showTime, String selected);
    }

    public OnTxtDialogBackListener getListener() {
        return listener;
    }

    public void setListener(OnTxtDialogBackListener listener) {
        this.listener = listener;
    }

    /**
     * title stays null unless setTitle(String) is called before onCreate, because initData reads
     * it then.
     */
    public WheelTimeDialogThree(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Both start at the present minute, so the wheels open on now and nothing later can be
        // picked.
        this.selected = this.currentTime = DateTimeUtils.getCurrDate("yyyy-MM-dd HH:mm");
    }

    public WheelTimeDialogThree(Context context, String title) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.selected = this.currentTime = DateTimeUtils.getCurrDate("yyyy-MM-dd HH:mm");
    }

    /**
     * initData needs selected and currentTime, which the constructors above set to now. Each must
     * be non-null and start as yyyy-MM-dd HH:mm (at least 16 characters). currentTime is the upper
     * bound for every wheel.
     */
    public WheelTimeDialogThree(Context context, String title, String selected, String currentTime) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.selected = selected;
        this.currentTime = currentTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById in initView only works after setContentView, so this order is needed.
        setContentView(R.layout.dialog_wheel_time_three);
        initView();
    }

    private void initView() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        vYear = (NumberPickerView) findViewById(R.id.wheel_year);
        vMonth = (NumberPickerView) findViewById(R.id.wheel_month);
        vDay = (NumberPickerView) findViewById(R.id.wheel_day);
        vHour = (NumberPickerView) findViewById(R.id.wheel_hour);
        vMinute = (NumberPickerView) findViewById(R.id.wheel_minute);
        // initData needs the wheel references found above, so it must run after them.
        initData();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.x("selected ok = " + selected);
                // Sends the values as last rebuilt. If no wheel moved, these are the initial
                // values from initData.
                listener.backDate(showDate, selected);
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
        // Fixed offsets of yyyy-MM-dd HH:mm: 0-4 year, 5-7 month, 8-10 day, 11-13 hour, 14-16
        // minute. A slice that is not digits throws NumberFormatException.
        currentYear = Integer.valueOf(currentTime.substring(0, 4));
        currentMonth = Integer.valueOf(currentTime.substring(5, 7));
        currentDay = Integer.valueOf(currentTime.substring(8, 10));
        currentHour = Integer.valueOf(currentTime.substring(11, 13));
        currentMinute = Integer.valueOf(currentTime.substring(14, 16));

        // Kept as two-digit strings so they compare directly with the zero-padded wheel entries.
        selectYear = selected.substring(0, 4);
        selectMonth = selected.substring(5, 7);
        selectDay = selected.substring(8, 10);
        selectHour = selected.substring(11, 13);
        selectMinute = selected.substring(14, 16);
        showDate = selectYear + "年" + selectMonth + "月" + selectDay + "日" + selectHour + "时" + selectMinute + "分";

        ILog.x("currentTime = " + currentTime);
        ILog.x("selected = " + selected);
        // The listeners are attached only after the wheels are filled, so the setValue calls made
        // during filling cannot reach them.
        initArrays();

        // Each listener first rebuilds the lower wheels and then reads all five, so the strings
        // hold any value the rebuild forced back. For example, day 31 falls back to index 0, "01",
        // in a 30-day month.
        vYear.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectYear = vYear.getContentByCurrValue();
                setMonths(selectYear);

                showDate = vYear.getContentByCurrValue() + "年" + vMonth.getContentByCurrValue() + "月" + vDay.getContentByCurrValue() + "日" + vHour.getContentByCurrValue() + "时" + vMinute.getContentByCurrValue() + "分";
                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue() + " " + vHour.getContentByCurrValue() + ":" + vMinute.getContentByCurrValue() + ":00";
            }
        });
        vMonth.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectMonth = vMonth.getContentByCurrValue();
                // Uses the stored selectYear, which the year listener keeps in step with the year
                // wheel.
                setDays(selectYear, selectMonth);

                showDate = vYear.getContentByCurrValue() + "年" + vMonth.getContentByCurrValue() + "月" + vDay.getContentByCurrValue() + "日" + vHour.getContentByCurrValue() + "时" + vMinute.getContentByCurrValue() + "分";
                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue() + " " + vHour.getContentByCurrValue() + ":" + vMinute.getContentByCurrValue() + ":00";
            }
        });
        vDay.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectDay = vDay.getContentByCurrValue();
                setHour(selectYear, selectMonth, selectDay);

                showDate = vYear.getContentByCurrValue() + "年" + vMonth.getContentByCurrValue() + "月" + vDay.getContentByCurrValue() + "日" + vHour.getContentByCurrValue() + "时" + vMinute.getContentByCurrValue() + "分";
                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue() + " " + vHour.getContentByCurrValue() + ":" + vMinute.getContentByCurrValue() + ":00";
            }
        });
        vHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectHour = vHour.getContentByCurrValue();
                setMinute(selectYear, selectMonth, selectDay, selectHour);

                showDate = vYear.getContentByCurrValue() + "年" + vMonth.getContentByCurrValue() + "月" + vDay.getContentByCurrValue() + "日" + vHour.getContentByCurrValue() + "时" + vMinute.getContentByCurrValue() + "分";
                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue() + " " + vHour.getContentByCurrValue() + ":" + vMinute.getContentByCurrValue() + ":00";
            }
        });
        vMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Minute is the last wheel, so nothing below it needs rebuilding.
                selectMinute = vMinute.getContentByCurrValue();

                showDate = vYear.getContentByCurrValue() + "年" + vMonth.getContentByCurrValue() + "月" + vDay.getContentByCurrValue() + "日" + vHour.getContentByCurrValue() + "时" + vMinute.getContentByCurrValue() + "分";
                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue() + "-" + vDay.getContentByCurrValue() + " " + vHour.getContentByCurrValue() + ":" + vMinute.getContentByCurrValue() + ":00";
            }
        });
    }

    /**
     * Offers only two years: the one before the upper bound's year, and that year. A selected year
     * equal to the upper year picks index 1. Any other year, even an older one, lands on index 0.
     */
    private void initArrays() {
        yearId = 1;
        years = new String[2];
        years[0] = (currentYear - 1) + "";
        years[1] = currentYear + "";
        if (selectYear.equals("" + currentYear)) {
            yearId = 1;
        } else {
            yearId = 0;
        }
        vYear.refreshByNewDisplayedValues(years);
        vYear.setValue(yearId);
        // Starts the cascade that fills the month, day, hour and minute wheels in turn.
        setMonths(years[yearId]);
    }

    /**
     * For the upper year only months 01 to currentMonth are offered; currentMonth 3 gives 01, 02,
     * 03. Any other year gets all twelve.
     */
    private void setMonths(String year) {
        if (Integer.valueOf(year) == currentYear) {
            months = new String[currentMonth];
        } else {
            months = new String[12];
        }
        monthId = 0;
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "";
            if (i + 1 < 10) {
                months[i] = "0" + months[i];
            }
            // Entries are unique, so this finds the stored month or leaves the index at 0.
            if (months[i].equals(selectMonth)) {
                monthId = i;
            }
        }
        ILog.x("months = " + Arrays.toString(months));
        vMonth.refreshByNewDisplayedValues(months);
        vMonth.setValue(monthId);
        // The day list is built for the month the wheel now shows.
        setDays(year, months[monthId]);
    }

    private void setDays(String year, String month) {
        // Days stop at currentDay only when both year and month equal the upper bound. Otherwise
        // the month's length from getDaysByYearMonth is used.
        if (Integer.valueOf(year) == currentYear && Integer.valueOf(month) == currentMonth) {
            days = new String[currentDay];
        } else {
            days = new String[getDaysByYearMonth(year, month)];
        }

        dayId = 0;
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "";
            if (i + 1 < 10) {
                days[i] = "0" + days[i];
            }
            if (days[i].equals(selectDay)) {
                dayId = i;
            }
        }
        ILog.x("days = " + Arrays.toString(days));
        vDay.refreshByNewDisplayedValues(days);
        vDay.setValue(dayId);
        setHour(year, month, days[dayId]);
    }

    private void setHour(String year, String month, String day) {
        if (Integer.valueOf(year) == currentYear && Integer.valueOf(month) == currentMonth && Integer.valueOf(day) == currentDay) {
            // On the upper day hours run from 00 to currentHour inclusive, hence the +1. For
            // example, currentHour 9 gives ten entries, 00 to 09.
            hours = new String[currentHour + 1];
        } else {
            hours = new String[24];
        }

        hourId = 0;
        for (int i = 0; i < hours.length; i++) {
            // Padding to two digits lets entries match selectHour and the HH slice of the time
            // strings.
            if (i < 10) {
                hours[i] = "0" + i;
            } else {
                hours[i] = i + "";
            }
            if (hours[i].equals(selectHour)) {
                hourId = i;
            }
        }
        vHour.refreshByNewDisplayedValues(hours);
        vHour.setValue(hourId);
        setMinute(year, month, day, hours[hourId]);
    }

    private void setMinute(String year, String month, String day, String hour) {
        if (Integer.valueOf(year) == currentYear && Integer.valueOf(month) == currentMonth && Integer.valueOf(day) == currentDay && Integer.valueOf(hour) == currentHour) {
            // Same rule for minutes: currentMinute 5 on the upper hour gives 00 to 05, and any
            // other hour gets all 60.
            minutes = new String[currentMinute + 1];
        } else {
            minutes = new String[60];
        }

        minuteId = 0;
        for (int i = 0; i < minutes.length; i++) {
            if (i < 10) {
                minutes[i] = "0" + i;
            } else {
                minutes[i] = i + "";
            }
            if (minutes[i].equals(selectMinute)) {
                minuteId = i;
            }
        }
        vMinute.refreshByNewDisplayedValues(minutes);
        vMinute.setValue(minuteId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the number of days in a month given as a 1-based, two-digit or plain number string.
     */
    public static int getDaysByYearMonth(String yearStr, String monthStr) {
        int year = Integer.parseInt(yearStr);
        int month = Integer.parseInt(monthStr);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, hence month - 1.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        // roll wraps inside the month rather than carrying into the one before, so this is the
        // month's length: 29 for February of a leap year, 30 for April.
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

}
