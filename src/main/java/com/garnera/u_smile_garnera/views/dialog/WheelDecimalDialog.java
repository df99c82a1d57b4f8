/*
 * Lets the user pick a decimal value from two wheels, an integer part taken from nums and one
 * digit 0 to 9, and returns it as a "whole.digit" string. The constructors store nums, title and
 * an optional starting selected; onCreate inflates the layout, and initView finds the views and
 * calls initData, which positions both wheels from selected and hooks them up. Every wheel change
 * rebuilds selected, and the OK button hands selected to the listener before dismissing.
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

public class WheelDecimalDialog extends Dialog {
    private String[] nums;
    private Context context;
    private String title;
    /**
     * Holds the starting value until a wheel moves, then the last "num.digit" built by the wheel
     * listeners; OK returns whatever it holds at that moment.
     */
    private String selected;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView tv_title;
    private NumberPickerView vDecimal;
    private TextView vUnit;
    private String decimal;
    private NumberPickerView vNum;
    /**
     * Wheel indexes computed by initData; both stay 0 when no match is found.
     */
    private int numId;
    private int decimalId;
    private String[] decimals;
    private OnDecimalBackListener listener;
    /**
     * Only controls whether the unit text view is shown; it stays true unless the five-argument
     * constructor passes false.
     */
    private boolean showUnit = true;

    public WheelDecimalDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public WheelDecimalDialog(Context context, String[] nums, String title) {
        super(context, R.style.dialog);
        this.context = context;
        this.nums = nums;
        this.title = title;
    }

    public WheelDecimalDialog(Context context, String[] nums, String title, String selected) {
        super(context, R.style.dialog);
        this.context = context;
        this.nums = nums;
        this.title = title;
        this.selected = selected;
    }

    public WheelDecimalDialog(Context context, String[] nums, String title, String selected, boolean showUnit) {
        super(context, R.style.dialog);
        this.context = context;
        this.nums = nums;
        this.title = title;
        this.selected = selected;
        this.showUnit = showUnit;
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
        setContentView(R.layout.dialog_wheel_decimal);
        initView();
    }

    private void initView() {

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        vNum = (NumberPickerView) findViewById(R.id.wheel_num);
        vDecimal = (NumberPickerView) findViewById(R.id.wheel_decimal);
        vUnit = (TextView) findViewById(R.id.wheel_unit);
        initData();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set through setListener before OK is pressed, since back is
                // called without a null check; if no wheel was moved, back gets the starting
                // selected unchanged, for example "12" stays "12" rather than "12.0", and null
                // stays null.
                ILog.x("selected ok = "+selected);
                listener.back(selected);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not called, so any wheel change is discarded.
                ILog.x("selected cancel = "+selected);
                dismiss();
            }
        });
    }

    private void initData() {
        tv_title.setText(title);

        if (showUnit) {
            vUnit.setVisibility(View.VISIBLE);
        } else {
            vUnit.setVisibility(View.GONE);
        }
        // Only the constructors taking selected set it; when it is null both wheels start at 0.
        // The nums entry equal to the text before the first '.' (or all of selected if there is
        // none) wins: nums {"1","2","12"} with "12.5" gives numId 2. With no match numId stays 0.
        // decimal is the text after the first '.', or all of selected if there is none.
        for (int i = 0; selected != null && i < nums.length; i++) {
            if (nums[i].equals(selected.indexOf(".") < 0 ? selected : selected.substring(0, selected.indexOf(".")))) {
                numId = i;
                decimal = selected.substring(selected.indexOf(".") + 1);
            }
        }
        ILog.x("decimal = " + decimal);

        // Fixed digit list "0" to "9"; decimalId matches only a single-digit decimal, so "12.5"
        // gives 5 while "12.50" or a null decimal leaves it at 0.
        decimals = new String[10];
        for (int i = 0; i < 10; i++) {
            decimals[i] = i + "";

            if (decimals[i].equals(decimal)) {
                decimalId = i;
            }
        }
        ILog.x("nums = " + Arrays.toString(nums));
        ILog.x("decimals = " + Arrays.toString(decimals));

        vNum.refreshByNewDisplayedValues(nums);
        // Takes an index into nums, not the value itself: numId 2 with nums {"1","2","12"} shows
        // "12".
        vNum.setValue(numId);
        vNum.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Rebuilds the result from both wheels' current contents, e.g. "12" and "5" give
                // "12.5", so after any move the string always carries a decimal point.
                selected = vNum.getContentByCurrValue() + "." + vDecimal.getContentByCurrValue();
            }
        });

        vDecimal.refreshByNewDisplayedValues(decimals);
        vDecimal.setValue(decimalId);
        vDecimal.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selected = vNum.getContentByCurrValue() + "." + vDecimal.getContentByCurrValue();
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
