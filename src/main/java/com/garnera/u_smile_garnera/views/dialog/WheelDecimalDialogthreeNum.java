/*
 * Collects a three-part value: an entry from nums plus two single digits, joined as "num,d1,d2"
 * and handed to the listener when OK is pressed. The five-argument constructor supplies the
 * starting value and a unit label, which otherwise stays "cm". onCreate inflates the layout, and
 * initView finds the title, unit and three wheels and calls initData, which sets the starting
 * indexes and wheel listeners. selected is rewritten on every wheel change, and cancel closes the
 * dialog without calling the listener.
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

public class WheelDecimalDialogthreeNum extends Dialog {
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

    public WheelDecimalDialogthreeNum(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public WheelDecimalDialogthreeNum(Context context, String[] nums, String title) {
        super(context, R.style.dialog);
        this.context = context;
        this.nums = nums;
        this.title = title;
    }

    /**
     * Only this constructor sets selected. Without it, all wheels start at index 0.
     */
    public WheelDecimalDialogthreeNum(Context context, String[] nums, String title, String unit, String selected) {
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
        setContentView(R.layout.dialog_wheel_decimal_threenum);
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
                // Requires a listener set through setListener; the callback fires before dismiss,
                // and if no wheel moved it receives selected exactly as given, or null.
                listener.back(selected);
                dismiss();
            }
        });
        // Wheel changes are discarded here; selected is only logged.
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

        // With an empty unit the layout's own unit text is kept.
        if (!AndroidUtils.isEmpty(unit)){
            tv_unit.setText(unit);
        }

        // A null selected gives three empty parts, leaving every index at 0 unless a nums entry is
        // empty. Otherwise selected needs two commas with non-empty text after the last one,
        // because split drops trailing empties and the code reads selects[1] and selects[2]:
        // "3,1,4" works, "3,1," does not.
        String[] selects = selected == null ? new String[]{"", "", ""} : selected.split(",");
        ILog.x("WheelDecimalDialogOne selects = "+Arrays.toString(selects));

        // Uses contains and the last match wins: selects[0] "15" with nums {"1","5","15"} matches
        // all three and ends at 2, but with {"15","5"} ends at 1.
        for (int i = 0; i < nums.length; i++) {
            if (selects[0].contains(nums[i])) {
                numId = i;
            }
        }

        // The same "0" to "9" list serves both fractional wheels; only an exact single digit sets
        // an index.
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
                // Reads all three wheels on each change, e.g. "15", "2" and "0" become "15,2,0".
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
