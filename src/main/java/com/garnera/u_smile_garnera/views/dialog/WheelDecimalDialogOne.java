/*
 * Lets the user pick a value from three wheels, an entry of nums followed by two digits 0 to 9,
 * and returns it as the comma-separated string "num,d1,d2". A title and a unit label, "cm" by
 * default, are shown above the wheels. initData splits the starting selected on commas to position
 * the wheels, and each wheel change rebuilds selected from all three; OK passes the current
 * selected to the listener and then dismisses.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.NumberPickerView;

import java.util.Arrays;

public class WheelDecimalDialogOne extends Dialog {
    private String[] nums;
    private Context context;
    private String title;
    private String unit = "cm";
    private String selected;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView tv_title;
    private TextView tv_unit;
    private NumberPickerView vDecimalOne;
    private NumberPickerView vDecimalTwo;
    private NumberPickerView vNum;
    private String[] decimals;
    private int numId;
    private int decimalOneId;
    private int decimalTwoId;
    private OnDecimalBackListener listener;

    public WheelDecimalDialogOne(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public WheelDecimalDialogOne(Context context, String[] nums, String title) {
        super(context, R.style.dialog);
        this.context = context;
        this.nums = nums;
        this.title = title;
    }

    /**
     * Only this constructor sets selected; without it initData starts every wheel at index 0.
     */
    public WheelDecimalDialogOne(Context context, String[] nums, String title, String unit, String selected) {
        super(context, R.style.dialog);
        this.context = context;
        this.nums = nums;
        this.title = title;
        this.unit = unit;
        this.selected = selected;
    }

    public OnDecimalBackListener getListener() {
        return listener;
    }

    public void setListener(OnDecimalBackListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_decimal_one);
        initView();
    }

    private void initView() {

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_unit = (TextView) findViewById(R.id.tv_dialog_unit);
        vNum = (NumberPickerView) findViewById(R.id.wheel_num);
        vDecimalOne = (NumberPickerView) findViewById(R.id.wheel_decimal_one);
        vDecimalTwo = (NumberPickerView) findViewById(R.id.wheel_decimal_two);
        initData();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.x("WheelDecimalDialogOne selected ok = "+selected);
                // The listener must be set before OK is pressed, since back is called without a
                // null check; an untouched dialog returns the starting selected as passed in, or
                // null when none was given.
                listener.back(selected);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILog.x("WheelDecimalDialogOne selected cancel = "+selected);
                dismiss();
            }
        });
    }

    private void initData() {
        tv_title.setText(title);

        // When AndroidUtils.isEmpty reports the unit empty, the layout's own unit text stays.
        if (!AndroidUtils.isEmpty(unit)){
            tv_unit.setText(unit);
        }

        // A non-null selected must split into at least three parts, otherwise selects[1] or
        // selects[2] is out of range; split drops trailing empty parts, so "5,," yields just {"5"}
        // and fails the same way. A null selected uses three empty strings, which match no digit,
        // so both digit wheels start at 0.
        String[] selects = selected != null ? selected.split(",") : new String[]{"", "", ""};
        ILog.x("WheelDecimalDialogOne selects = "+Arrays.toString(selects));

        // Matches by containment and keeps the last hit, so the order of nums matters: with nums
        // {"1","2","12"} and "12", entries 0, 1 and 2 all match and numId ends at 2, but with
        // {"12","1"} it ends at 1. An empty selects[0] contains only an empty entry.
        for (int i = 0; i < nums.length; i++) {
            if (selects[0].contains(nums[i])) {
                numId = i;
            }
        }

        // Both digit wheels share this list "0" to "9"; a part such as "05" matches nothing and
        // leaves its index at 0.
        decimals = new String[10];
        for (int i = 0; i < 10; i++) {
            decimals[i] = "" + i;

            if (selects[1].equals(decimals[i])) {
                decimalOneId = i;
            }
            if (selects[2].equals(decimals[i])) {
                decimalTwoId = i;
            }
        }

        vNum.refreshByNewDisplayedValues(nums);
        vNum.setValue(numId);
        vNum.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Any move of one wheel rebuilds all three parts, e.g. "12", "3" and "7" give
                // "12,3,7".
                selected = vNum.getContentByCurrValue() + "," + vDecimalOne.getContentByCurrValue() + "," + vDecimalTwo.getContentByCurrValue();
            }
        });

        vDecimalOne.refreshByNewDisplayedValues(decimals);
        vDecimalOne.setValue(decimalOneId);
        vDecimalOne.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selected = vNum.getContentByCurrValue() + "," + vDecimalOne.getContentByCurrValue() + "," + vDecimalTwo.getContentByCurrValue();
            }
        });

        vDecimalTwo.refreshByNewDisplayedValues(decimals);
        vDecimalTwo.setValue(decimalTwoId);
        vDecimalTwo.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selected = vNum.getContentByCurrValue() + "," + vDecimalOne.getContentByCurrValue() + "," + vDecimalTwo.getContentByCurrValue();
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public interface OnDecimalBackListener {
        void back(String selected);
    }
}
