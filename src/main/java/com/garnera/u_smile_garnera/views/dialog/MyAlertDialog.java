/*
 * Shows a confirmation dialog with a title and OK and cancel buttons. OK calls the listener's
 * clickOk and then dismisses, while cancel only dismisses. The title is copied into the view once,
 * while the dialog is created.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

public class MyAlertDialog extends Dialog {
	private Context context;
	private Button btn_cancel, btn_ok;
	private TextView tv_title;
	private OnOKBackListener listener;
	private String title;

	public OnOKBackListener getListener() {
		return listener;
	}

	public void setListener(OnOKBackListener listener) {
		this.listener = listener;
	}

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Used with a non-null listener, since the OK handler calls it without a check.
	 */
	public MyAlertDialog(Context context, String title, OnOKBackListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.listener = listener;
	}

	/**
	 * The int is a string resource id, resolved to text immediately through the context.
	 */
	public MyAlertDialog(Context context, int title, OnOKBackListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = context.getString(title);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_new);
		initView();
	}

	/**
	 * initData must follow the lookups because it writes to tv_title.
	 */
	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		initData();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.clickOk();
				MyAlertDialog.this.dismiss();

			}

		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAlertDialog.this.dismiss();
			}
		});
	}

	private void initData() {
		tv_title.setText(title);

	}

	public interface OnOKBackListener {
		void clickOk();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Affects the view only if called before the dialog is first created, because initData reads
	 * title only from onCreate.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
