/*
 * Shows a permission notice that cannot be closed by the back key or by touching outside. Its only
 * exit is the finish button. That button dismisses by default, but a caller-supplied click
 * listener replaces this behaviour.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {

	/**
	 * When set, this replaces the dialog's own handler on the finish button. The caller's listener
	 * then decides whether and when to dismiss.
	 */
	private View.OnClickListener OnClickListener;
	
	private String title,str_context;

	

	
	public PermissionDialog(Context context, int theme) {
		super(context, theme);
	}

	public PermissionDialog(Context context, int theme,
			View.OnClickListener OnClickListener) {
		super(context, theme);
		this.OnClickListener = OnClickListener;
	}
	
	public PermissionDialog(Context context, int theme, String title,
			String str_context,View.OnClickListener OnClickListener) {
		super(context,theme);
		this.title = title;
		this.str_context = str_context;
		this.OnClickListener = OnClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_diet_permission);
		findViewById(R.id.btn_finish).setOnClickListener(this);

		// Both texts are written only when a title was given, so the two-argument and
		// three-argument constructors keep the texts from the layout.
		if (title != null) {
			TextView context = (TextView) this.findViewById(R.id.tv_context);
			TextView channel_title = (TextView) this.findViewById(R.id.tv_title);
			context.setText(str_context);
			channel_title.setText(title);
		}
		if (OnClickListener != null)
			findViewById(R.id.btn_finish).setOnClickListener(OnClickListener);
		// With both flags false, the finish button handler is the only way the dialog closes.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_finish) {
			this.dismiss();
		}
	}
}
