/*
 * Hosts the app's four main tabs and handles leaving the app. onCreate builds four fresh fragments
 * and hands them, with the rg_main RadioGroup and the fl_main container, to a FragmentTabAdapter.
 * The adapter reports each tab switch back through OnRgsExtraCheckedChanged. The back key never
 * closes the screen directly: it goes through exit, which needs two presses within two seconds,
 * timed by mHandler resetting the shared isExit flag.
 */
package com.garnera.u_smile_garnera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.FragmentTabAdapter;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.fragment.FragmentBody;
import com.garnera.u_smile_garnera.fragment.FragmentFood;
import com.garnera.u_smile_garnera.fragment.FragmentHomeNew;
import com.garnera.u_smile_garnera.fragment.FragmentMine;
import com.garnera.u_smile_garnera.utils.ILog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends HttpSupportBaseActivity implements
        FragmentTabAdapter.OnRgsExtraCheckedChangedListener {

	private RadioGroup rg_main;
	/** 标识 */
	private final int requestCode = 1;
	/**
	 * Static handle to the most recently created instance, set in onCreate; nothing in this class
	 * clears it.
	 */
	public static MainActivity activity_main = null;
	/**
	 * True only between a first back press and the delayed reset message that mHandler receives
	 * 2000 ms later.
	 */
	private boolean isExit;// 是否退出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity_main = this;
		setActionBar(R.id.radio_home);
		getTitleLayout().setVisibility(View.GONE);
		initView();
		isHasFragment = true;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		ILog.x(getTAG() + " : 执行操作监听 ");
	}

	// 监听返回键---退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the default back handling in super.onKeyDown is
		// not reached and exit alone decides whether the app closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Left empty without calling super, so nothing is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initView() {
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this,
				getFragments(), R.id.fl_main, rg_main);
		tabAdapter.setOnRgsExtraCheckedChangedListener(this);
	}

	/**
	 * Returns new fragment instances on every call; initView calls it once per onCreate.
	 */
	private List<Fragment> getFragments() {
		List<Fragment> fs = new ArrayList<Fragment>();
		fs.add(new FragmentHomeNew()); // 首页
		fs.add(new FragmentFood()); // 饮食
		fs.add(new FragmentBody()); // 身体
		fs.add(new FragmentMine()); // 我的
		return fs;
	}

	/** RadioGroup切换Fragment监听事件 */
	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {

		setActionBar(checkedId);
	}

	/**
	 * Its only job is to clear isExit when the message sent by exit arrives, ending the
	 * double-press window.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	// 再按一次退出程序
	public void exit() {
		// Example: a press at 0 s shows the toast and arms the reset; a second press at 1.5 s
		// finds isExit true and ends the process; if the second press comes at 2.5 s, the flag is
		// already cleared and the toast shows again.
		if (!isExit) {
			isExit = true;
			showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Analytics is told about the kill before finish and System.exit end the process.
			MobclickAgent.onKillProcess(this);
			finish();
			System.exit(0);
		}
	}

	private void setActionBar(int checkedId) {

		switch (checkedId) {
		default:
			break;
		}
	}

}
