/*
 * Shows a message dialog with a title, optional body text and a single OK button. OK calls the
 * listener's clickOk and then dismisses. Title and content are copied into the views once, while
 * the dialog is created.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.AndroidUtils;

public class MyTipsDialog extends Dialog {
	private Context context;
	private TextView btn_ok,tv_dialog_content,tv_dialog_title;
	private OnListener listener;
	private String title,content;

	public OnListener getListener() {
		return listener;
	}

	public void setListener(OnListener listener) {
		this.listener = listener;
	}

	public MyTipsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * The listener must be non-null, since the OK handler calls it without a check.
	 */
	public MyTipsDialog(Context context, String title, String content,
			OnListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tips_layout);
		initView();
	}

	/**
	 * btn_ok is a TextView in this layout, so it is looked up and cast as TextView.
	 */
	private void initView() {
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		
		initData();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.clickOk();
				MyTipsDialog.this.dismiss();
			}

		});
	}

	private void initData() {
		tv_dialog_title.setText(title);
		// Empty content hides the body view entirely, so a title-only tip is shown without a blank
		// area.
		if (AndroidUtils.isEmpty(content)) {
			tv_dialog_content.setVisibility(View.GONE);
		} else {
			tv_dialog_content.setText(content);
		}
	}

	public interface OnListener {
		void clickOk();

	}

	public String getTitle() {
		return title;
	}

	/**
	 * Takes effect only if called before the dialog is first created.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
