/*
 * Shows a modal wheel picker over a string array, with a title and an optional unit label, and
 * reports the chosen string. The constructors only store opts, title, unit and the start index.
 * The views are found and filled in onCreate through initView and initData, so these values must
 * be set before the dialog is first shown. The picker's change listener keeps selected current. OK
 * passes selected to the OnTxtDialogBackListener and then dismisses, while Cancel dismisses
 * without calling the listener.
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

public class WheelTxtDialog extends Dialog{
	
	private Context context;
	private Button btn_cancel;
	private Button btn_ok;
	private TextView tv_title,tv_unit;
	private NumberPickerView vContent;
	private String title,unit;
	private String[] opts;
	private int selectId;
	private OnTxtDialogBackListener listener;
	private String selected;
	
	public OnTxtDialogBackListener getListener() {
		return listener;
	}
	public void setListener(OnTxtDialogBackListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Stores no options or title, so setOpts and setTitle must supply them before show, since
	 * initData reads opts when the view is created.
	 */
	public WheelTxtDialog(Context context,int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public WheelTxtDialog(Context context, String[] opts, String title) {
		super(context, R.style.dialog);
		this.context = context;
		this.opts = opts;
		this.title = title;
	}
	
	public WheelTxtDialog(Context context, String[] opts, int titleResId) {
		super(context, R.style.dialog);
		this.context = context;
		this.opts = opts;
		this.title = context.getResources().getString(titleResId);
	}
	public WheelTxtDialog(Context context, String[] opts, int titleResId
			, int selectId) {
		super(context, R.style.dialog);
		this.context = context;
		this.opts = opts;
		this.title = context.getResources().getString(titleResId);
		this.selectId = selectId;
	}
	
	public WheelTxtDialog(Context context, String[] opts, String title
			, int selectId) {
		super(context, R.style.dialog);
		this.context = context;
		this.opts = opts;
		this.title = title;
		this.selectId = selectId;
	}
	
	public WheelTxtDialog(Context context, String[] opts, String title
			, String selectValue) {
		super(context, R.style.dialog);
		this.context = context;
		this.opts = opts;
		this.title = title;
		toIndex(selectValue);
	}
	
	public WheelTxtDialog(Context context, String[] opts, String title
			,String unit, String selectValue) {
		super(context, R.style.dialog);
		this.context = context;
		this.opts = opts;
		this.title = title;
		this.unit = unit;
		toIndex(selectValue);
	}
	
	/**
	 * Sets selectId to the index of the option equal to selectValue. The loop does not stop early,
	 * so with duplicates the last match wins: {"a","b","a"} with "a" gives 2. With no match,
	 * selectId keeps its prior value, which is 0 unless set.
	 */
	protected void toIndex(String selectValue){
		for (int i = 0; i < opts.length; i++) {
			if(opts[i].equals(selectValue)){
				selectId = i;
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_new);
		initView();
	}

	private void initView(){
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		tv_title = (TextView)findViewById(R.id.tv_dialog_title);
		tv_unit = (TextView)findViewById(R.id.tv_unit);
		vContent = (NumberPickerView)findViewById(R.id.wheel_speed);
		initData();
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ILog.x("selected ok = " + selected);
				listener.back(selected);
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
	
	private void initData(){
		if(AndroidUtils.isEmpty(unit))
			tv_unit.setVisibility(View.GONE);
		else{
			tv_unit.setVisibility(View.VISIBLE);
			tv_unit.setText(unit);
		}

		tv_title.setText(title);
		vContent.refreshByNewDisplayedValues(opts);
		vContent.setValue(selectId);
		// Seeds selected with the start option so OK returns it even if the wheel is never moved;
		// selectId must be a valid index of opts.
		selected = opts[selectId];
		
		vContent.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPickerView numberPickerView, int i, int i1) {
				// Takes the shown text from the picker itself rather than indexing opts with the
				// new value.
				selected = vContent.getContentByCurrValue();
			}
		});
		
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Only stores the text; tv_title reads it in initData, so a change after onCreate does not
	 * reach the screen.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getOpts() {
		return opts;
	}

	public void setOpts(String[] opts) {
		this.opts = opts;
	}



	public interface OnTxtDialogBackListener{
		public void back(String rvl);
	}
}
