/*
 * Sets up a single value picker for manual entry. initUI inflates the layout, and initEvent limits
 * the NumberPicker to 20–150 starting at 60, turns off wrap-around, and blocks focus to its inner
 * text field so the value changes only by scrolling. It also recolors the picker's selection
 * divider through reflection.
 */
package com.garnera.u_smile_garnera.fragment.health;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.CommonFragment;

import java.lang.reflect.Field;

public class FragmentRecordFhrSD extends CommonFragment {

	private NumberPicker np_fhr;
	private View viewRecord;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		initUI();
		initData();
		initEvent();

		return viewRecord;
	}

	@Override
	protected void initUI() {
		// Inflated without a parent because onCreateView returns this view as the fragment's root.
		viewRecord = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_healthrecord_fhr_sd, null);
		np_fhr = (NumberPicker) viewRecord.findViewById(R.id.np_fhr);
	}

	private void initData() {
	}

	private void initEvent() {
		setDatePickerDividerColor(np_fhr);
		np_fhr.setMinValue(20);
		np_fhr.setMaxValue(150);
		np_fhr.setValue(60);
		// With wrapping off, scrolling stops at 20 and at 150 instead of jumping to the opposite
		// end.
		np_fhr.setWrapSelectorWheel(false);
		np_fhr.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np_fhr.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
			}
		});
	}

	// 设置两条横线
	private void setDatePickerDividerColor(NumberPicker np) {
		// Finds the private mSelectionDivider field of the platform NumberPicker by name. If no
		// field has that name, the loop ends without a change and the default divider stays.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();

		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(np, new ColorDrawable(Color.parseColor("#CACACA")));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Stops at the first field with the matching name.
				break;
			}
		}
	}
}
