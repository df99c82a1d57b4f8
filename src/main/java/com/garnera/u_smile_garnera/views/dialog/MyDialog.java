/*
 * Shows a two-button dialog whose title and button labels come from the caller. Either button
 * reports to an OnListener and then dismisses. An empty label hides its button, which lets the
 * same layout serve as a one-button dialog. Labels are applied once, while the dialog is created.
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

public class MyDialog extends Dialog {
	private Context context;
	private Button btn_cancel, btn_ok;
	private TextView tv_title;
	private View v_line;
	private OnListener listener;
	/**
	 * cancel and ok are button labels; their being empty decides whether each button is shown.
	 */
	private String title, cancel, ok;

	public OnListener getListener() {
		return listener;
	}

	public void setListener(OnListener listener) {
		this.listener = listener;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * The listener must be non-null, since both button handlers call it without a check.
	 */
	public MyDialog(Context context, String title, String cancel, String ok,
			OnListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.cancel = cancel;
		this.ok = ok;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_new);
		initView();
	}

	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		v_line = findViewById(R.id.v_line_01);
		initData();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.clickOk();
				MyDialog.this.dismiss();

			}

		});
		// Cancel notifies the caller through clickCancel as well, unlike the cancel button in the
		// alert dialog that shares this layout.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.clickCancel();
				MyDialog.this.dismiss();
			}
		});
	}

	/**
	 * Reads the fields only here, during onCreate, so the setters take effect only before the
	 * dialog is first shown.
	 */
	private void initData() {
		tv_title.setText(title);
		btn_cancel.setText(cancel);
		// An empty ok label hides both the OK button and the divider line v_line_01, so no stray
		// line is left beside the remaining button.
		if (!AndroidUtils.isEmpty(ok)) {
			btn_ok.setText(ok);
		} else {
			btn_ok.setVisibility(View.GONE);
			v_line.setVisibility(View.GONE);
		}

		// An empty cancel label hides the cancel button. The divider is handled only by the OK
		// branch above.
		if (!AndroidUtils.isEmpty(cancel)) {
			btn_cancel.setText(cancel);
		} else {
			btn_cancel.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
		}

	}

	public interface OnListener {
		void clickOk();

		void clickCancel();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCancel() {
		return cancel;
	}

	/**
	 * Stores the cancel label that initData applies.
	 */
	public void seCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getOk() {
		return ok;
	}

	public void setOk(String ok) {
		this.ok = ok;
	}

}
