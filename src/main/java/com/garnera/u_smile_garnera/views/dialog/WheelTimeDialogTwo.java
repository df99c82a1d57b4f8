/*
 * Shows a dialog with year and month wheels whose choice cannot pass the device's current month.
 * initView finds the views and runs initData, which splits selected at fixed offsets. initArrays
 * then builds the year list, from 1960 up to the current year, plus the month list and both start
 * indexes; only after that are the wheels loaded and listeners attached. Changing the year
 * rebuilds the month list, and each change rewrites selected as yyyy-MM, which OK passes to the
 * listener.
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
 * <br/>-可选择年、月的时间选择
 * <br/>-
 */
public class WheelTimeDialogTwo extends Dialog {

    private Context context;
    private String title;
    private Button btn_cancel;
    private Button btn_ok;
    private TextView tv_title;
    private NumberPickerView vYear;
    private NumberPickerView vMonth;
    private String[] years;
    private String[] months;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int yearId;
    private int monthId;
    /**
     * A yyyy-MM string. It is read at the start and rebuilt from both wheels on each change.
     */
    private String selected;
    private String selectYear, selectMonth;

    /**
     * Must be set before OK is pressed, because it is called without a null check.
     */
    private OnTxtDialogBackListener listener;

    /**
     * 确认选择时的回调接口
     */
    public interface OnTxtDialogBackListener {
        void backDate(String selected);
    }

    public OnTxtDialogBackListener getListener() {
        return listener;
    }

    public void setListener(OnTxtDialogBackListener listener) {
        this.listener = listener;
    }

    public WheelTimeDialogTwo(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.selected = DateTimeUtils.getCurrDate("yyyy-MM");
    }

    /**
     * selected must be non-null and start as yyyy-MM (at least 7 characters), because initData
     * cuts it at fixed offsets. The constructor above starts on the current month.
     */
    public WheelTimeDialogTwo(Context context, String title, String selected) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_time_two);
        initView();
    }

    private void initView() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        vYear = (NumberPickerView) findViewById(R.id.wheel_year);
        vMonth = (NumberPickerView) findViewById(R.id.wheel_month);

        initData();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.x("selected ok = " + selected);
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
        // Offsets 0-4 and 5-7 of yyyy-MM. A year slice that is not digits throws later, in
        // Integer.valueOf inside setMonths.
        selectYear = selected.substring(0, 4);
        selectMonth = selected.substring(5, 7);
        ILog.x("selectYear = " + selectYear);
        ILog.x("selectMonth = " + selectMonth);
        initArrays();

        // setMonths only fills the array and index, so every caller must push months and monthId
        // to the wheel itself, as done here and in the year listener.
        vYear.refreshByNewDisplayedValues(years);
        vYear.setValue(yearId);
        vYear.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // selectMonth is not changed here, so the previously chosen month stays selected
                // when the new list still offers it. When the current year is picked and that
                // month lies past currentMonth, monthId falls back to 0, which is "01".
                setMonths(vYear.getContentByCurrValue());
                vMonth.refreshByNewDisplayedValues(months);
                vMonth.setValue(monthId);

                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue();
                ILog.x("select years = " + selected);
            }
        });

        vMonth.refreshByNewDisplayedValues(months);
        vMonth.setValue(monthId);
        vMonth.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectMonth = vMonth.getContentByCurrValue();

                selected = vYear.getContentByCurrValue() + "-" + vMonth.getContentByCurrValue();
                ILog.x("select month = " + selected);
            }
        });
    }

    private void initArrays() {
        // The upper bound comes from the device clock when the dialog is created, not from
        // selected.
        Calendar caledar = Calendar.getInstance();// 可以对每个时间域单独修改
        currentYear = caledar.get(Calendar.YEAR);// 获取当前年份 //年
        currentMonth = caledar.get(Calendar.MONTH) + 1;// 获取当前月份 //月
        currentDay = caledar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码 //日

        // 年份从1960年到今年
        years = new String[currentYear - 1959];
        // currentYear - 1959 entries cover 1960 through currentYear inclusive. A selectYear
        // outside that range matches nothing, and yearId keeps its field default of 0, which is
        // 1960.
        for (int i = 0; i < years.length; i++) {
            years[i] = 1960 + i + "";
            if (years[i].equals(selectYear)) {
                yearId = i;
            }
        }
        ILog.x("years = " + Arrays.toString(years));
        setMonths(selectYear);
        ILog.x("yearId = " + yearId);
        ILog.x("monthId = " + monthId);
    }

    private void setMonths(String year) {
        // The current year gets months 01 to currentMonth and other years all twelve. Entries are
        // zero-padded so they match selectMonth.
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
            if (months[i].equals(selectMonth)) {
                monthId = i;
            }
        }
        ILog.x("months = " + Arrays.toString(months));

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
