/*
 * Shows a full-screen, swipeable intro of four pages, with radio buttons that track the current
 * page, and leads to the login screen. onCreate builds three plain image pages and a fourth page
 * inflated from navigation_item, whose experience button opens LoginActivity and closes this
 * screen. The ViewPager reports page changes back to this activity, and onPageSelected keeps the
 * indicator buttons in step. Every time the activity starts, onStart records in SharedPreferences
 * that the intro has been entered.
 */
package com.garnera.u_smile_garnera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.adapter.NaviagtionPagerAdapter;
import com.garnera.u_smile_garnera.utils.ILog;

import java.util.ArrayList;

/**
 * 新手引导页
 */
public class NavigationActivity extends Activity implements ViewPager.OnPageChangeListener{

	private ViewPager navigation_viewpager;
	private NaviagtionPagerAdapter adapter;
	
	private ArrayList<View> list;
	/**
	 * Indicator buttons for pages 0 to 2; btnList[3] is filled but never checked by
	 * onPageSelected, because the last page hides the whole group.
	 */
	private RadioButton[] btnList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which is why both window calls sit
		// above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);      // 隐藏状态栏
		setContentView(R.layout.navigation_layout);
		
		navigation_viewpager = (ViewPager) findViewById(R.id.navigation_viewpager);
		btnList = new RadioButton[4];
		btnList[0] = (RadioButton) findViewById(R.id.btn1);
		btnList[1] = (RadioButton) findViewById(R.id.btn2);
		btnList[2] = (RadioButton) findViewById(R.id.btn3);
		btnList[3] = (RadioButton) findViewById(R.id.btn4);
		
		list = new ArrayList<View>();
		ImageView item_1 = new ImageView(this);
		item_1.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this).load(R.mipmap.navigation1).centerCrop().crossFade().into(item_1);
		list.add(item_1);
		
		ImageView item_2 = new ImageView(this);
		item_2.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this).load(R.mipmap.navigation2).centerCrop().crossFade().into(item_2);
		list.add(item_2);
		
		ImageView item_3 = new ImageView(this);
		item_3.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this).load(R.mipmap.navigation3).centerCrop().crossFade().into(item_3);
		list.add(item_3);
		
		// The last page is an inflated layout rather than a bare ImageView, because it also
		// carries the button that leaves the intro.
		View view1 = LayoutInflater.from(this).inflate(R.layout.navigation_item, null);
		ImageView img = (ImageView) view1.findViewById(R.id.navigation_img);
		Glide.with(this).load(R.mipmap.navigation4).centerCrop().crossFade().into(img);
		TextView experience_btn = (TextView) view1.findViewById(R.id.experience_btn);
		experience_btn.setOnClickListener(new mOnClickListener());
		list.add(view1);
		
		adapter = new NaviagtionPagerAdapter(list);
		navigation_viewpager.setAdapter(adapter);
		navigation_viewpager.setOnPageChangeListener(this);
		
		// The first indicator is checked by hand because the ViewPager does not call
		// onPageSelected for its starting page.
		btnList[0].setChecked(true);
		
	}
	
	@Override
	protected void onDestroy() {
		// Empties and drops the page list before super.onDestroy; the adapter still holds the same
		// list object.
		list.clear();
		list = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every path returns false and super.onKeyDown is never called, whether or not the event
		// is a repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0)  {
				
				return false;
			}
		}
		return false;
	}
	
	private class mOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NavigationActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously and returns whether the
		// write succeeded, and that result only selects the log message; this runs on every start,
		// not just the first.
		SharedPreferences preferences = getSharedPreferences("FIRST_INTO", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("FIRST_INTO", "1");
		boolean isCommit = editor.commit();
		if (isCommit) {
			ILog.i("", "第一次进入软件保存数据成成功");
		}else {
			ILog.i("", "第一次进入软件保存数据失败");
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// Index 3 is the last page, where the indicator group is hidden. Example: swiping back
		// from page 3 to page 2 shows the group again and checks btnList[2]; indexes 0 to 2 always
		// fall within btnList.
		if (index == 3) {
			findViewById(R.id.rg).setVisibility(View.GONE);
		}else {
			findViewById(R.id.rg).setVisibility(View.VISIBLE);
			btnList[index].setChecked(true);
		}
		
	}

}
