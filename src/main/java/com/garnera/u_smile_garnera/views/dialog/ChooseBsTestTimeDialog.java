/*
 * Shows a list of test-time options, lets the user pick one and hands the chosen index to a
 * caller-supplied listener on confirm. Clicking an option first greys every option, then marks the
 * clicked one in black, so only one option looks selected at a time. The pick is kept in choosedId
 * between clicks. It starts at -1 until an option is clicked, and confirm refuses to close while
 * it is -1. Cancel only dismisses and does not call the listener.
 */
package com.garnera.u_smile_garnera.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.utils.MyToast;

/**
 * 选择血糖测量时间
 * 
 * 
 */
public class ChooseBsTestTimeDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Kept for resource lookups in clearTxtStatus and for the toast shown when confirm is pressed
	 * with no choice.
	 */
	private Context context;
	/**
	 * Called directly on confirm, so setListener must be called before the user can press confirm.
	 */
	private OnDialogBackListener listener;

	private TextView tv_testtime_0, tv_testtime_1, tv_testtime_2,
			tv_testtime_3, tv_testtime_4, tv_testtime_5, tv_testtime_6,
			tv_cancel, tv_confirm;

	/**
	 * 类型
	 */
	private int choosedId = -1;

	public ChooseBsTestTimeDialog(Context context) {
		super(context);
		this.context = context;

	}

	public ChooseBsTestTimeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public OnDialogBackListener getListener() {
		return listener;
	}

	public void setListener(OnDialogBackListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the index stored in choosedId, which onClick sets from 0 to 6 depending on which
	 * option view was clicked.
	 */
	public interface OnDialogBackListener {
		/**
		 * @param testTimeId
		 *            选择的测量时间
		 */
		void back(int testTimeId);
	}

	/**
	 * initView must run before any click arrives, because onClick and clearTxtStatus use the views
	 * it looks up. initData and initEvent currently do nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.dialog_health_bs_testtime);
		tv_testtime_0 = (TextView) findViewById(R.id.tv_bs_testtime_0);
		tv_testtime_0.setOnClickListener(this);
		tv_testtime_1 = (TextView) findViewById(R.id.tv_bs_testtime_1);
		tv_testtime_1.setOnClickListener(this);
		tv_testtime_2 = (TextView) findViewById(R.id.tv_bs_testtime_2);
		tv_testtime_2.setOnClickListener(this);
		tv_testtime_3 = (TextView) findViewById(R.id.tv_bs_testtime_3);
		tv_testtime_3.setOnClickListener(this);
		tv_testtime_4 = (TextView) findViewById(R.id.tv_bs_testtime_4);
		tv_testtime_4.setOnClickListener(this);

		tv_cancel = (TextView) findViewById(R.id.tv_bs_testtime_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) findViewById(R.id.tv_bs_testtime_confirm);
		tv_confirm.setOnClickListener(this);

	}

	private void initData() {

	}

	private void initEvent() {

	}

	@Override
	public void onClick(View v) {
		// Each option case follows the same pattern. For example, clicking option 2 after option 4
		// greys all options, turns option 2 black and sets choosedId to 2, leaving option 4 grey.
		switch (v.getId()) {
		case R.id.tv_bs_testtime_0:
			clearTxtStatus();
			tv_testtime_0.setTextColor(Color.BLACK);
			choosedId = 0;
			break;
		case R.id.tv_bs_testtime_1:
			clearTxtStatus();
			tv_testtime_1.setTextColor(Color.BLACK);
			choosedId = 1;
			break;
		case R.id.tv_bs_testtime_2:
			clearTxtStatus();
			tv_testtime_2.setTextColor(Color.BLACK);
			choosedId = 2;
			break;
		case R.id.tv_bs_testtime_3:
			clearTxtStatus();
			tv_testtime_3.setTextColor(Color.BLACK);
			choosedId = 3;
			break;
		case R.id.tv_bs_testtime_4:
			clearTxtStatus();
			tv_testtime_4.setTextColor(Color.BLACK);
			choosedId = 4;
			break;
		case R.id.tv_bs_testtime_5:
			clearTxtStatus();
			tv_testtime_5.setTextColor(Color.BLACK);
			choosedId = 5;
			break;
		case R.id.tv_bs_testtime_6:
			clearTxtStatus();
			tv_testtime_6.setTextColor(Color.BLACK);
			choosedId = 6;
			break;
		case R.id.tv_bs_testtime_cancel:
			dismiss();
			break;
		case R.id.tv_bs_testtime_confirm:
			// -1 is the starting value, so it means no option has been clicked since the dialog
			// was built.
			if (choosedId == -1) {
				MyToast.toast(
						context,
						context.getResources().getString(
								R.string.health_bs_choosetime));
				return;
			}
			// choosedId is not reset here. Showing the same instance again keeps the earlier
			// choice and the earlier colours, because onCreate is not run again.
			listener.back(choosedId);
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Resets every option to the grey colour from resources. The option cases call it before
	 * highlighting so an earlier highlight never stays black.
	 */
	private void clearTxtStatus() {
		tv_testtime_0.setTextColor(this.context.getResources().getColor(
				R.color.garnera_txt_grey));
		tv_testtime_1.setTextColor(this.context.getResources().getColor(
				R.color.garnera_txt_grey));
		tv_testtime_2.setTextColor(this.context.getResources().getColor(
				R.color.garnera_txt_grey));
		tv_testtime_3.setTextColor(this.context.getResources().getColor(
				R.color.garnera_txt_grey));
		tv_testtime_4.setTextColor(this.context.getResources().getColor(
				R.color.garnera_txt_grey));
		// tv_testtime_5、tv_testtime_6 未在 initView 中初始化
		if (tv_testtime_5 != null) {
			tv_testtime_5.setTextColor(this.context.getResources().getColor(
					R.color.garnera_txt_grey));
		}
		if (tv_testtime_6 != null) {
			tv_testtime_6.setTextColor(this.context.getResources().getColor(
					R.color.garnera_txt_grey));
		}
	}
}
