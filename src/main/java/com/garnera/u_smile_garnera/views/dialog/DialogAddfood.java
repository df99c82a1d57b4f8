/*
 * Shows an add-food dialog with three number wheels for a quantity and a grid of meal slots, and
 * returns the result through OnDecimalBackListener on OK. The wheels are seeded by parsing a
 * comma-separated starting value. From then on, any wheel change rebuilds selected by joining the
 * three wheel texts. The meal slot is kept as a type code that differs from the grid position; two
 * hand-written mappings convert between them in each direction. Cancel only dismisses.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.GridViewRadioAdapter;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.NumberPickerView;

import java.util.Arrays;

/**
 * 添加食物 数量/餐次 选择框
 * 
 * 
 * 
 */
public class DialogAddfood extends Dialog {
	private Context context;
	private Button btn_cancel, btn_ok;
	private TextView tv_title, tv_unit;
	private NumberPickerView vNum, vDecimalOne, vDecimalTwo;
	private OnDecimalBackListener listener;
	private String[] nums, decimals;
	private String title,selected;

	/**
	 * Shown in the unit label unless the six-argument constructor replaces it with a non-empty
	 * value.
	 */
	private String unit = "cm";
	/**
	 * numId, decimalOneId and decimalTwoId default to 0, so a wheel starts at its first item when
	 * nothing in selected matches. typeTimeString stays 0 until a grid item is clicked, and that 0
	 * is what back receives if the user never taps the grid.
	 */
	private int numId, decimalOneId, decimalTwoId,typeTimeString,selectetype;

	/**
	 * The order of this array fixes the grid positions that the selectetype and typeTimeString
	 * mappings below refer to.
	 */
	private String[] typeTimename = { "早餐", "午餐", "晚餐", "早加餐", "午加餐",
			"晚加餐" };
	private GridViewRadioAdapter adapter;
	private GridView gridView;

	public DialogAddfood(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Leaves selected null and selectetype 0. initData then seeds the wheels from empty strings,
	 * and initView calls setSelection(0 - 1), which is -1.
	 */
	public DialogAddfood(Context context, String[] nums, String title) {
		super(context, R.style.dialog);
		this.context = context;
		this.nums = nums;
		this.title = title;
	}

	public DialogAddfood(Context context, String[] nums, String title, String unit,
			String selecteds,int typetime) {
		super(context, R.style.dialog);
		this.context = context;
		this.nums = nums;
		this.title = title;
		this.unit = unit;
		this.selected = selecteds;
		this.selectetype = typetime;
	}

	public OnDecimalBackListener getListener() {
		return listener;
	}

	public void setListener(OnDecimalBackListener listener) {
		this.listener = listener;
	}

	public interface OnDecimalBackListener {
		/**
		 * @param selected
		 *            选择的数值
		 * @param timetype
		 *            餐次
		 */
		void back(String selected,int timetype);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_addfood);
		initView();
	}

	/**
	 * The views must be found before initData, which writes the title, the unit and the wheels.
	 */
	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_unit = (TextView) findViewById(R.id.tv_dialog_unit);
		vNum = (NumberPickerView) findViewById(R.id.wheel_num);
		vDecimalOne = (NumberPickerView) findViewById(R.id.wheel_decimal_one);
		vDecimalTwo = (NumberPickerView) findViewById(R.id.wheel_decimal_two);
		initData();
		adapter = new GridViewRadioAdapter(context);
		adapter.setStr(typeTimename);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		// Converts a meal type code to a grid position. Code 2 maps to position 3, code 3 to 1,
		// code 4 to 4 and code 5 to 2. Any other code maps to code minus 1, so code 1 gives 0 and
		// code 6 gives 5.
		if(selectetype == 2){
			adapter.setSelection(3);
		}else if (selectetype == 3) {
			adapter.setSelection(1);
		}else if (selectetype == 4){
			adapter.setSelection(4);
		}else if (selectetype == 5){
			adapter.setSelection(2);
		}else{
			adapter.setSelection(selectetype-1);
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 响应点击事件

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
							adapter.setSelection(pos);
							adapter.notifyDataSetChanged();
							// Inverse of the initial mapping, turning a grid position back into a
							// type code. Position 1 gives 3, 2 gives 5, 3 gives 2 and 4 gives 4.
							// Any other position gives position plus 1, so 0 gives 1 and 5 gives
							// 6.
							if(pos == 1){
							typeTimeString = 3;
							}else if(pos == 2){
							typeTimeString = 5;
							}else if(pos == 3){
							typeTimeString = 2;
							}else if(pos == 4){
							typeTimeString = 4;
							}else {
								typeTimeString = pos+1;
							}
									}
				});
		btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ILog.x("WheelDecimalDialogOne selected ok = "
								+ selected);
						// selected is still the original comma-separated string if no wheel was
						// moved. After any wheel change it is the three wheel texts joined without
						// separators.
						listener.back(selected,typeTimeString);
						DialogAddfood.this.dismiss();

					}

				});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ILog.x("WheelDecimalDialogOne selected cancel = "
								+ selected);
						DialogAddfood.this.dismiss();

					}
				});

	}

	private void initData() {
		tv_title.setText(title);
		if (!AndroidUtils.isEmpty(unit)) {
			tv_unit.setText(unit);
		}
		// Expects up to three comma-separated parts: the whole number, then two single digits. For
		// example, "12,3,5" gives ["12","3","5"].
		String[] selects = selected == null ? new String[] { "", "", "" } : selected.split(",");
		ILog.x("WheelDecimalDialogOne selects = " + Arrays.toString(selects));

		// Uses contains rather than equals, so several entries can match and the last matching
		// index wins. If nums holds "1" and "12", a first part of "12" picks the index of
		// whichever comes later.
		for (int i = 0; i < nums.length; i++) {
			if (selects[0].contains(nums[i])) {
				numId = i;
			}
		}
		// Both decimal wheels show the digits "0" to "9". Each decimal index is found by an exact
		// match on its part.
		decimals = new String[10];
		for (int i = 0; i < decimals.length; i++) {
			decimals[i] = i + "";
			if (selects[1].equals(decimals[i])) {
				decimalOneId = i;
			}
			if (selects[2].equals(decimals[i])) {
				decimalTwoId = i;
			}

		}

		vNum.refreshByNewDisplayedValues(nums);
		vNum.setValue(numId);
		// All three wheels rebuild selected the same way. For example, wheels at "12", "3" and "5"
		// give "1235".
		vNum.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPickerView picker,
							int oldVal, int newVal) {
						selected = vNum.getContentByCurrValue()
								+ vDecimalOne.getContentByCurrValue()
								+ vDecimalTwo.getContentByCurrValue();
					}
				});

		vDecimalOne.refreshByNewDisplayedValues(decimals);
		vDecimalOne.setValue(decimalOneId);
		vDecimalOne.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPickerView picker, int oldVal,
					int newVal) {
				selected = vNum.getContentByCurrValue()
						+ vDecimalOne.getContentByCurrValue()
						+ vDecimalTwo.getContentByCurrValue();

			}
		});
		vDecimalTwo.refreshByNewDisplayedValues(decimals);
		vDecimalTwo.setValue(decimalTwoId);
		vDecimalTwo.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPickerView picker, int oldVal,
					int newVal) {
				selected = vNum.getContentByCurrValue()
						+ vDecimalOne.getContentByCurrValue()
						+ vDecimalTwo.getContentByCurrValue();
			}
		});
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
