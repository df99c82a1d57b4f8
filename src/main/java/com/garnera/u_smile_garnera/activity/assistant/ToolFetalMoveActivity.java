/*
 * Runs a one-hour fetal movement counting session. A tap on the central control starts it, later
 * taps raise a raw count and an effective count, and the end button either discards a short
 * session or uploads it. Session state (running flag, start time, counts, last effective tap) is
 * written to SharedPreferences on each change, so intDate can rebuild the screen and the remaining
 * time after the activity is recreated. The countdown is driven by starting ClockService and
 * sending it command broadcasts, and each CLOCK_ACTION broadcast received calls changeTime to
 * render the static TIME. Saving first posts the stored TGT_ID to the session URL, then posts the
 * record, and on code 1000 resets the screen and opens the history activity.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.service.ClockService;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.SharedPreferencesUtil;
import com.garnera.u_smile_garnera.utils.StringUtils;
import com.garnera.u_smile_garnera.views.dialog.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 胎动闹钟
 * 
 */
public class ToolFetalMoveActivity extends HttpSupportBaseActivity implements View.OnClickListener {
	public TextView tv_remaining_time ;  
	private ImageView img_shake1, img_shake2,img_shake;
	private TextView tv_date ,text_count,tv_begintime,tv_text1,tv_text2,bt_test,txt_tip,text_count_effective;
	private MyAlertDialog exitDialog;
	private Boolean isBegin =false;
	/**
	 * Wall-clock milliseconds of the last tap counted as effective. Taps within five minutes of it
	 * only raise count, and it is persisted so that window survives a restart.
	 */
	private long time_effective;//有效开始计时
	private int count =0;//次数
	private int count_effective =0;//有效次数
	
	/**
	 * Set once in initUI in yyyy-MM-dd form and sent unchanged with the upload.
	 */
	private String recordDate;
	/**
	 * Both use the yyyy-MM-dd HH:mm:ss layout. endTime is empty while a session runs, and is
	 * filled with start plus one hour when the hour runs out, or with the current time when saving
	 * early.
	 */
	private String startTime,endTime;
	private SharedPreferencesUtil SharedPreferencesutil ;
	/**
	 * Action of the broadcasts whose arrival triggers one refresh of the countdown text.
	 */
	public static final String CLOCK_ACTION = "Clock_Action";
	/**
	 * Milliseconds left in the one-hour session, static so it keeps its value across instances. A
	 * value of 0 marks an expired session, and within this class it is only set to 3600000, 0 or
	 * the remaining time computed on restore.
	 */
	public static int TIME = 3600000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_fetalmove_layout);
		setActionBar();
		initUI();
		
	}
	/**
	 * Binds views and click targets and fixes recordDate. It registers the receiver before
	 * intDate, so broadcasts that follow a restore-time service start have a listener.
	 */
	private void initUI() {
		findViewById(R.id.img_data_left).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		tv_date = (TextView) findViewById(R.id.tv_date);
		img_shake= (ImageView) findViewById(R.id.img_shake);
		img_shake1= (ImageView) findViewById(R.id.img_shake1);
		img_shake2= (ImageView) findViewById(R.id.img_shake2);
		text_count = (TextView) findViewById(R.id.text_count);	
		tv_begintime = (TextView) findViewById(R.id.tv_begintime);
		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		bt_test= (TextView) findViewById(R.id.bt_test);
		txt_tip= (TextView) findViewById(R.id.txt_tip);
		tv_remaining_time = (TextView) super.findViewById(R.id.tv_remaining_time);
		text_count_effective = (TextView) findViewById(R.id.text_count_effective);
		findViewById(R.id.rl_point).setOnClickListener(this);
		findViewById(R.id.bt_test).setOnClickListener(this);
		findViewById(R.id.ll_guide).setOnClickListener(this);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate =new Date(System.currentTimeMillis());
		recordDate = formatter.format(curDate);
		tv_date.setText("记录日期  "+formatter.format(curDate));
		SharedPreferencesutil = new SharedPreferencesUtil(this);
		regReceiver();
		intDate();
	}
	/**
	 * Restores a running session from preferences, where an empty saved count is read as 0.
	 * Elapsed time is measured from the saved STARTTIME rather than from TIME, so progress is kept
	 * even though onDestroy resets TIME.
	 */
	private void intDate() {
		isBegin=SharedPreferencesutil.readBoolean("ISBEGINBoolean") ;
		String startTimeSave = SharedPreferencesutil.readString("STARTTIME");//开始时间
		String count1 = SharedPreferencesutil.readString("count");//点击的次数
		String count_effective1 = SharedPreferencesutil.readString("count_effective");//有效点击的次数
		if(isBegin){
			if(count1.equals("")){
				count=0;
			}else{
				count =Integer.parseInt(count1);
			}
			if(count_effective1.equals("")){
				count_effective=0;
			}else{
				count_effective =Integer.parseInt(count_effective1);
			}
			startTime =startTimeSave;
			setViewBegain();
			try {
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = formatter.parse(startTimeSave);
			Date d2 = formatter.parse(StringUtils.gettime());
			// Example: started 09:00:00 and now 09:20:00 gives diff 1200000, so the else branch
			// sets TIME to 2400000 (40 minutes left) and restarts ClockService. Past 3600000 the
			// session is shown as finished with TIME 0 and waits to be saved.
			long diff =d2.getTime()-d1.getTime();
			if(diff>3600000L){//如果大于一小时 结束 
				TIME = 0;
				// addDate adds its second argument in hours, so the recorded end is exactly one
				// hour after the start.
				endTime =addDate(startTime,1);
				bt_test.setText("保存");
				tv_text1.setText("重新记录");
				tv_remaining_time.setText("00:00");
				tv_text2.setVisibility(View.GONE);
				tv_text1.setVisibility(View.VISIBLE);
				img_shake.setVisibility(View.VISIBLE);
				img_shake1.setVisibility(View.GONE);
				img_shake2.setVisibility(View.GONE);
				// substring(11,16) takes the HH:mm part of a yyyy-MM-dd HH:mm:ss string.
				tv_begintime.setText(startTime.substring(11,16)+" 开始 ~"+endTime.substring(11,16)+"结束");
				txt_tip.setText("一小时计时结束，保存当前数据");
			}else{
				tv_begintime.setText(startTime.substring(11,16)+" 开始");
				// Reloading the last effective tap keeps the five-minute spacing rule running
				// across the restart.
				time_effective = SharedPreferencesutil.readLong("time_effective");
				TIME = (int)(3600000L-diff);//计算剩余时间
				startService(new Intent(this,ClockService.class));//有时间就继续开始计时
			}
				
			}catch(Exception e){
				
			}
		}else{
			setViewNotBegain();
		}
	}
	private void setActionBar() {
		getTitleLayout().setVisibility(View.GONE);
	}
	/**
	 * Idle layout: counts are reset to 0 and shown as dashes, the single static image is visible,
	 * and the end button and start time are hidden.
	 */
	private void setViewNotBegain() {
		bt_test.setVisibility(View.GONE);
		tv_begintime.setVisibility(View.GONE);
		count =0;//初始一吧
		count_effective =0;
		text_count.setText("--");
		text_count_effective.setText("--");
		tv_remaining_time.setText("");
		tv_text2.setVisibility(View.GONE);//文字有改变
		tv_text1.setVisibility(View.VISIBLE);
		img_shake.setVisibility(View.VISIBLE);//简单的动画
		img_shake1.setVisibility(View.GONE);
		img_shake2.setVisibility(View.GONE);
		
	}
	/**
	 * Running layout: the two animated images, the end button labelled 结束, and the current counts.
	 * It does not touch TIME or the countdown text.
	 */
	private void setViewBegain() {
		tv_begintime.setVisibility(View.VISIBLE);
		img_shake.setVisibility(View.GONE);//简单的动画
		img_shake1.setVisibility(View.VISIBLE);
		img_shake2.setVisibility(View.VISIBLE);
		tv_text2.setVisibility(View.VISIBLE);//文字有改变
		tv_text1.setVisibility(View.GONE);
	    bt_test.setText("结束");
		bt_test.setVisibility(View.VISIBLE);
		text_count_effective.setText(count_effective+"");
		text_count.setText(count+"");
	}
	private void regReceiver() {//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(CLOCK_ACTION);
		// Paired with the unregisterReceiver call in onDestroy.
		super.registerReceiver(clockReceiver, filter);
	}
	
	/**
	 * Commands reach ClockService only through clock_service_actoin broadcasts whose method extra
	 * is continue, pause or stop.
	 */
	public void restart() {//继续计时时
		Intent intent = new Intent();
		intent.setAction("clock_service_actoin");
		intent.putExtra("method", "continue");
		super.sendBroadcast(intent);
	}
	
	public void pause() {//暂停计时
		Intent intent = new Intent();
		intent.setAction("clock_service_actoin");
		intent.putExtra("method", "pause");
		super.sendBroadcast(intent);
	}
	
	public void stop() {//停止计时
		TIME =3600000;
		Intent intent = new Intent();
		intent.setAction("clock_service_actoin");
		intent.putExtra("method", "stop");
		sendBroadcast(intent);
		super.sendBroadcast(intent);
	}
	
	/**
	 * Each CLOCK_ACTION broadcast triggers one redraw. The intent's contents are ignored.
	 */
	private BroadcastReceiver clockReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			changeTime();
		}
	};

	/**
	 * Formats TIME as mm:ss; for example, 125000 ms gives minute 2 and second 5, shown as 02:05.
	 * At 0 it switches to the finished layout, with the end time set to start plus one hour and
	 * the button relabelled 保存, the same layout intDate shows for an expired session.
	 */
	private void changeTime() {
		String times = null;
		if (TIME==0) {//等于零了之后 东西
			times = "00："+"00";
			TIME = 0;
			endTime =addDate(startTime,1);
			bt_test.setText("保存");
			tv_text1.setText("重新记录");
			txt_tip.setText("一小时计时结束，保存当前数据");
			tv_remaining_time.setText("00:00");//时间相关
			tv_text2.setVisibility(View.GONE);
			tv_text1.setVisibility(View.VISIBLE);
			img_shake.setVisibility(View.VISIBLE);
			img_shake1.setVisibility(View.GONE);
			img_shake2.setVisibility(View.GONE);
			tv_begintime.setText(startTime.substring(11,16)+" 开始 ~"+endTime.substring(11,16)+"结束");
			
		} else {
			int hour = TIME / 3600000;
			int minute = (TIME % 3600000) / 60000;
			int second = (TIME % 3600000) % 60000 / 1000;
			String hour1 = hour + "";
			String minute1 = minute + "";
			String second1 = second + "";
			if (minute <= 9) {
				minute1 = "0" + minute1;
			}
			if (second <= 9) {
				second1 = "0" + second1;
			}
			times = minute1+":"+second1 ;
		}
		// Skipped when no session is running, so ticks that arrive after a reset do not overwrite
		// the blank countdown.
		if(isBegin){//如果开始 倒计时才开始吧
			tv_remaining_time.setText(times);//变换时间
		}
		
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (clockReceiver != null) {
			super.unregisterReceiver(clockReceiver);
			TIME =3600000;
			Intent intent = new Intent();
			intent.setAction("clock_service_actoin");
			intent.putExtra("method", "stop");
			super.sendBroadcast(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {//电击事件
		case R.id.img_data_left:
			finish();
			break;
		case R.id.text_right://历史记录
			Intent intent6 = new Intent(this,HistoryGraphFetalMoveActivity.class);
			startActivity(intent6);
			break;
		case R.id.bt_test://重新记录 或者保存
			// More than 30 minutes left means less than 30 minutes counted. For example, TIME
			// 2400000 (20 minutes in) asks to end without saving, while TIME 1500000 or an expired
			// 0 uploads.
			if(TIME>30*60*1000){
				showExitDialog();
			}else{
				showToast("上传数据");
				// When saving before the hour ends, the end time is now. After expiry it was
				// already set to start plus one hour.
				if(endTime==null||endTime.equals("")){
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date curDate =new Date(System.currentTimeMillis());
					endTime = formatter.format(curDate);
				}
				try {
					// The session request runs first and addQuickening runs from its response, so
					// the upload always follows it.
					loadcredentialidData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case R.id.ll_guide:
				showGuideDialog();
				break;
		case R.id.rl_point:
			// 动画效果, 图标缩放
			if(isBegin&&TIME!=0){//如果已经开始 才能点
				startShakeByPropertyAnim(img_shake1, 0.9f, 1.1f, 10, 500);
				startShakeByPropertyAnim(img_shake2, 0.9f, 1.1f, 10, 500);
				count++;
				text_count.setText(count+"");
				// The first tap counts as effective, and a later tap counts only if more than
				// 300000 ms (5 minutes) have passed since the last counted one. Taps at 0, 2, 6
				// and 10 minutes give count 4 and effective 2: 6 is six minutes after 0, but 10 is
				// only four after 6.
				if(count==1){//第一次
					time_effective = System.currentTimeMillis();//获取时间
					count_effective = 1;//有效时间计时开始
					text_count_effective.setText(count_effective+"");
				}else{
					if(System.currentTimeMillis()-time_effective>1000*60*5){
						count_effective =count_effective+1;
						time_effective = System.currentTimeMillis();//获取时间
						text_count_effective.setText(count_effective+"");
					}
				}
				// Written on every tap so a recreated activity resumes with the same counts.
				SharedPreferencesutil.saveString("count", count+"");
				SharedPreferencesutil.saveString("count_effective", count_effective+"");
				SharedPreferencesutil.saveLong("time_effective", time_effective);
			}else{
				// Starting a session resets counts and TIME, persists the start, and starts
				// ClockService to drive the countdown.
				isBegin= true;
				count =0;//初始一吧
				count_effective =0;
				TIME = 3600000;
				bt_test.setVisibility(View.VISIBLE);
				tv_begintime.setText(StringUtils.gettime().substring(11,16)+" 开始");
				tv_begintime.setVisibility(View.VISIBLE);
				startTime = StringUtils.gettime();//开始时间
				endTime = "";
				txt_tip.setText("胎儿动一下，点一下按钮计数");
				startShakeByPropertyAnim(img_shake, 0.9f, 1.1f, 10, 500);
				text_count.setText(count+"");
				text_count_effective.setText(count_effective+"");
				SharedPreferencesutil.saveString("STARTTIME", StringUtils.gettime());
				SharedPreferencesutil.saveBoolean("ISBEGINBoolean", true);//是刚开始时
				SharedPreferencesutil.saveString("count", count+"");
				SharedPreferencesutil.saveString("count_effective", count_effective+"");
				tv_remaining_time.setVisibility(View.VISIBLE);
				
				startService(new Intent(this,ClockService.class));//开始计时
			    // Waits 500 ms, the length of the start animation, before switching to the running
			    // layout.
			    new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					img_shake.setVisibility(View.GONE);
					img_shake1.setVisibility(View.VISIBLE);
					img_shake2.setVisibility(View.VISIBLE);
					tv_text2.setVisibility(View.VISIBLE);
					tv_text1.setVisibility(View.GONE);
					  bt_test.setText("结束");
					bt_test.setVisibility(View.VISIBLE);
				}
			}, 500);
			    
			}
			// 0.9、1.1表示放大缩小比例 , 10度晃动角度  500ms晃动时间
			
			break;

		}
	}
	
	/**
	 * 点击胎儿动时疯狂掉的结束键这时需要提示是否放弃保存
	 */
	private void showExitDialog() {
		// The dialog is built once and reused. Confirming ends the session without an upload,
		// clears the running flag and stops the countdown.
		if (exitDialog == null) {
			exitDialog = new MyAlertDialog(this, "计数未满30分钟，结束将无法保存记录，是否结束？", new MyAlertDialog.OnOKBackListener() {
				@Override
				public void clickOk() {
					setViewNotBegain();
					tv_text1.setText("重新记录");
					isBegin = false;
					 SharedPreferencesutil.saveString("STARTTIME", StringUtils.gettime());
					 SharedPreferencesutil.saveBoolean("ISBEGINBoolean", false);//是刚开始时
					 SharedPreferencesutil.saveString("count", count+"");
					 SharedPreferencesutil.saveString("count_effective", count_effective+"");
					 stop();
				}
			});
		}
		exitDialog.show();
	}
	/**
	 * Confirming starts a fresh session the same way as the start branch of onClick, discarding
	 * the current counts.
	 */
	private void showNotSaveDialog() {//放弃保存
		if (exitDialog == null) {
			exitDialog = new MyAlertDialog(this, "重新开始该次记录将无法保存，是否放弃保存？", new MyAlertDialog.OnOKBackListener() {
				@Override
				public void clickOk() {
				
					    isBegin= true;
						count =0;//初始一吧
						count_effective =0;
						TIME = 3600000;
						bt_test.setVisibility(View.VISIBLE);
						tv_text1.setText("动一下");
						tv_begintime.setText(StringUtils.gettime().substring(11,16)+" 开始");
						tv_begintime.setVisibility(View.VISIBLE);
						startTime = StringUtils.gettime();//开始时间
						endTime = "";
						txt_tip.setText("胎儿动一下，点一下按钮计数");
						startShakeByPropertyAnim(img_shake, 0.9f, 1.1f, 10, 500);
						text_count.setText(count+"");
						text_count_effective.setText(count_effective+"");
						SharedPreferencesutil.saveString("STARTTIME", StringUtils.gettime());
						SharedPreferencesutil.saveBoolean("ISBEGINBoolean", true);//是刚开始时
						SharedPreferencesutil.saveString("count", count+"");
						SharedPreferencesutil.saveString("count_effective", count_effective+"");
						tv_remaining_time.setText("");
						tv_remaining_time.setVisibility(View.VISIBLE);
						
						startService(new Intent(ToolFetalMoveActivity.this,ClockService.class));//开始计时
					    //显示动画闪动
					    new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								img_shake.setVisibility(View.GONE);
								img_shake1.setVisibility(View.VISIBLE);
								img_shake2.setVisibility(View.VISIBLE);
								tv_text2.setVisibility(View.VISIBLE);
								tv_text1.setVisibility(View.GONE);
								  bt_test.setText("结束");
								bt_test.setVisibility(View.VISIBLE);
							}
						}, 500);
					    
				}
			});
		}
		exitDialog.show();
	}
	
	
	/************************* 网络请求 ***************************/
	private void  addQuickening(){
		// Posts the finished record. Counts and times are read from the fields at send time, so
		// they must not be reset before this runs.
		String url= HostProfile.getInstance().getGarneraHealthPath()+"/app/addQuickening";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("archivesId",""+LogonState.get().getArchiveId());
		params.put("startTime",startTime);
		params.put("endTime",endTime);
		params.put("clickNum",""+count);
		params.put("effectiveNum",""+count_effective);
		params.put("recordDate",recordDate);//记录日期
		httpPost(url, params, new SimpleResponseHandler(this) {
			@Override
			public void onResponse(String responseString) {
				try {
					onaddPregnancyPackage(responseString);
				} catch (JSONException e) {
					e.printStackTrace();
				}// 处理网络请求返回的json字符串
			}

			@Override
			protected void onError(int statusCode, Throwable error) {
			}
		});
	}

	/**
	 * Code 1000 means success: the idle layout is restored, the running flag cleared, the
	 * countdown stopped and the history screen opened. Any other code shows the server's desc
	 * text, and a body without code throws JSONException, which the caller prints.
	 */
	private void onaddPregnancyPackage(String responseString) throws JSONException {
		JSONObject obj = new JSONObject(responseString);
		if (obj.getInt("code") == 1000) {
			showToast(R.string.tips_uploading_succ);
			isBegin =false;
			SharedPreferencesutil.saveBoolean("ISBEGINBoolean",false );
			bt_test.setVisibility(View.GONE);
			tv_begintime.setVisibility(View.GONE);
			count =0;//初始一吧
			count_effective =0;
			text_count.setText("--");
			text_count_effective.setText("--");
			tv_remaining_time.setText("");
			tv_remaining_time.setVisibility(View.GONE);
			txt_tip.setText("胎儿动一下，点一下按钮计数");
			tv_text1.setText("开始记录");
			tv_text2.setVisibility(View.GONE);//文字有改变
			tv_text1.setVisibility(View.VISIBLE);
			img_shake.setVisibility(View.VISIBLE);//简单的动画
			img_shake1.setVisibility(View.GONE);
			img_shake2.setVisibility(View.GONE);
			stop();//结束计时 不然数字还要走
			Intent intent7 = new Intent(this,HistoryGraphFetalMoveActivity.class);
			startActivity(intent7);
		} else {
			showToast(obj.getString("desc"));
		}
	}
	/**
	 * The first two values act as scale factors and the third as a rotation in degrees. With 0.9,
	 * 1.1, 10 and 500, the view shrinks to 0.9 at a quarter of the time, grows to 1.1 by the
	 * middle, holds, then returns to 1. Meanwhile rotation reaches 10 degrees at 20%, stays until
	 * 80% and returns to 0, all within 500 ms. A null view is ignored.
	 */
	private void startShakeByPropertyAnim(View view, float shakeDegrees, float shakeAngle, float offsetDegrees, long shakeDuration) {
		if (null == view) {
			return;
		}

		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, // 缩放效果
				PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, shakeDegrees), Keyframe.ofFloat(0.5f, shakeAngle),
						Keyframe.ofFloat(0.75f, shakeAngle), Keyframe.ofFloat(1f, 1f)),
				PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, shakeDegrees), Keyframe.ofFloat(0.5f, shakeAngle),
						Keyframe.ofFloat(0.75f, shakeAngle), Keyframe.ofFloat(1f, 1f)),
				PropertyValuesHolder.ofKeyframe(View.ROTATION, // 摇晃效果
						Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.2f, offsetDegrees), Keyframe.ofFloat(0.4f, offsetDegrees), Keyframe.ofFloat(0.6f,
								offsetDegrees), Keyframe.ofFloat(0.8f, offsetDegrees), Keyframe.ofFloat(1f, 0f)));
		animator.setDuration(shakeDuration);
		animator.start();
	}
	private Dialog mdialog;
	/**
	 * Builds a new guide dialog on each call and keeps it in mdialog, which the confirm button
	 * dismisses.
	 */
	private void showGuideDialog() {
		AlertDialog.Builder diagBuilder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_guide_toolfetalmove, null);
		Button bt_dialog_confirm = (Button) view.findViewById(R.id.bt_dialog_confirm_tem);// 确认按钮
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				if (clickedView == bt_dialog_confirm) {
					mdialog.dismiss();
				}
			}
		};
		bt_dialog_confirm.setOnClickListener(mOnClickListener);
		diagBuilder.setView(view);
		mdialog = diagBuilder.create();
		mdialog.show();
		
	}
	/**
	 * Adds day hours, not days, to a yyyy-MM-dd HH:mm:ss string, so 23:30:00 plus 1 becomes
	 * 00:30:00 on the next day. Input that does not parse returns an empty string.
	 */
	public static String addDate(String date1,int day) {
		String date2 = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = df.parse(date1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (date == null) return "";
		Calendar cd = Calendar.getInstance();
		cd.setTime(date);
		cd.add(Calendar.HOUR_OF_DAY,day);
		
		date = cd.getTime();
		System.out.println("front:" + date); // 显示更新后的日期
		cd = null;
		date2 = df.format(date);
		return date2;
	}
	/**
	 * Sends the stored TGT_ID and the health service base path to the session endpoint. Any
	 * response, whatever its content, triggers addQuickening, while a failed request only shows a
	 * timeout toast.
	 */
	private void loadcredentialidData() throws Exception {
		SimpleRequestParams params = new SimpleRequestParams();
		String TGT_ID = AndroidUtils.getSharedPreferencesString(this, "TGT_ID");
		String service = HostProfile.getInstance().getGarneraHealthPath();
		params.put("credentialid", TGT_ID); // TGT_ID
		params.put("service", service); // service
		httpPost(Constant.URL_GET_SESSION, params, new SimpleResponseHandler(this) {
			@Override
			protected void onResponse(String response) {
				addQuickening();
			}

			@Override
			protected void onError(int responseCode, Throwable e) {
				showToast(R.string.tips_add_timeout);
			}
		});
		
	}
}
