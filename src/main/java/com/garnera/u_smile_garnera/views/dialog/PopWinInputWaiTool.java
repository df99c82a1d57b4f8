/*
 * Shows an input dialog with two text fields, a save button and a cancel button. Save is handled
 * entirely by the click listener passed to the three-argument constructor, which reads the public
 * text_name and text_num fields. Cancel only dismisses.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnera.u_smile_garnera.R;

public class PopWinInputWaiTool extends Dialog {

	Activity context;
	private Button btn_save_pop;

	private View.OnClickListener mClickListener;

	/**
	 * Public so the save listener can read the entered values. It is set only after onCreate has
	 * run.
	 */
	public EditText text_num;

	public EditText text_name;

	private Button btn_cancel;

	public PopWinInputWaiTool(Activity context) {
		super(context);
		this.context = context;
	}

	public PopWinInputWaiTool(Activity context, int theme,
			View.OnClickListener itemsOnClick) {
		super(context, theme);
		this.context = context;
		this.mClickListener = itemsOnClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_input_waifordelivery);
		text_name = (EditText) findViewById(R.id.text_name);
		text_num = (EditText) findViewById(R.id.text_num);
		btn_save_pop = (Button) findViewById(R.id.btn_save_pop);
		// Save does not dismiss by itself; closing after saving is left to mClickListener. With
		// the one-argument constructor, mClickListener is null.
		btn_save_pop.setOnClickListener(mClickListener);
		setCancelable(true);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopWinInputWaiTool.this.dismiss();
					}
				});
	}
}
