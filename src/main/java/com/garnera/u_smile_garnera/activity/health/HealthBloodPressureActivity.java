/*
 * Runs a blood-pressure measurement screen that finds a cuff over Bluetooth LE, starts a reading,
 * shows the result against target ranges passed in the intent, and posts it to the health server.
 * Scanning starts in startScanBlue. Each scan hit is filtered by device name, which also sets
 * deviceType, and when the scan stops the first match is wrapped in a CubicBLEDevice kept on the
 * App's shared manager. Broadcasts arriving in onReceive drive the rest: on service discovery the
 * start command is written and notifications are enabled, and each data packet is parsed by
 * deviceType into the shared bps, bpd and hr strings. initVisb switches the layout between the
 * measuring and result states, and upDataToNet sends those same strings.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bluetooth.BLEDevice;
import com.garnera.u_smile_garnera.bluetooth.CubicBLEDevice;
import com.garnera.u_smile_garnera.bluetooth.MyBluetoothManager;
import com.garnera.u_smile_garnera.listener.BlueToothStateListener;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压模块
 */
public class HealthBloodPressureActivity extends HttpSupportBaseActivity  implements View.OnClickListener, Runnable,
		MyBluetoothManager.RFStarManageListener, BLEDevice.RFStarBLEBroadcastReceiver ,BlueToothStateListener{
	private App app;
	private LinearLayout ll_guide, ll_begintest, ll_targe, ll_testover, ll_result, ll_lanya;
	private ImageView iv_isconnected;
	private TextView tv_low,text_date, text_target_num, text_cha, text_high, text_lanyatips, text_result_describe;
	private RelativeLayout rl_gowrite;
	private Dialog mdialog;
	/**
	 * True while this screen wants a device. Set by startScanBlue and cleared on connect and in
	 * onDestroy; the scan callbacks return early when it is false.
	 */
	private boolean isScan = false;
	/**
	 * Set on GATT connect and on any data packet, and cleared by stopTest. It decides whether the
	 * test buttons write the start command or only ask for permission.
	 */
	private boolean isConnected = false;  //  是否连接
	/**
	 * Systolic, diastolic and pulse as decimal strings. The parsers fill them, initVisb with a
	 * non-zero argument clears them to empty, and upDataToNet sends them as they are.
	 */
	private String  bps,bpd,hr;
	/**
	 * Only the first entry is ever connected. It is cleared when a scan starts while isScan is
	 * set.
	 */
	private List<BluetoothDevice> list_device;  // 蓝牙设备列表
	private Handler handler;
	private String userId;
	// type 0 优瑞恩  type 1 宝莱特
	private int deviceType;
	private boolean isRestartU;
	/**
	 * Points back to this activity; onActivityResult routes Bluetooth-enable results through it.
	 */
	private BlueToothStateListener mBlueToothStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keepScreenLongLight(true);
		app = (App) getApplication();
		setActionBar();
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		setContentView(R.layout.activity_bloodpressure_layout);
		// The stored login is reloaded before userId is read, because every upload sends it.
		LogonState.get().reload();
		userId = LogonState.get().getUserId();
		mBlueToothStateListener = this;
		list_device = new ArrayList<>();
		findViewById(R.id.img_data_left).setOnClickListener(this);//返回键
		findViewById(R.id.text_history).setOnClickListener(this);//历史记录
		findViewById(R.id.rl_gowrite).setOnClickListener(this);//手动录入
		findViewById(R.id.bt_test).setOnClickListener(this);//测量
		findViewById(R.id.ll_guide).setOnClickListener(this);//引导
		findViewById(R.id.bt_agintest).setOnClickListener(this);//再次测量
		findViewById(R.id.text_button).setOnClickListener(this);//保存
		text_result_describe = (TextView) findViewById(R.id.text_result_describe);
		text_date = (TextView) findViewById(R.id.text_date);
		String currDate = DateTimeUtils.getCurrDate("yyyy-MM-dd");
		text_date.setText("测量  " + currDate + " 血压");
		text_high = (TextView) findViewById(R.id.text_high);
		tv_low = (TextView) findViewById(R.id.tv_low);
		text_cha = (TextView) findViewById(R.id.text_cha);
		text_target_num = (TextView) findViewById(R.id.text_target_num);
		// All four target extras must be present. initVisb later parses the same keys with
		// Integer.parseInt, so they must hold whole-number strings.
		text_target_num.setText("收缩压："+getIntent().getExtras().get("shrinkMin") + "~" + getIntent
				().getExtras().get("shrinkMax") + "mmHg\n舒张压："+
				getIntent().getExtras().get("diastolicMin") + "~" + getIntent
						().getExtras().get("diastolicMax") + "mmHg");


		iv_isconnected = (ImageView) findViewById(R.id.iv_isconnected);
		text_lanyatips = (TextView) findViewById(R.id.text_lanyatips);
		ll_testover = (LinearLayout) findViewById(R.id.ll_testover);//测量完成后显示的结果....
		ll_targe = (LinearLayout) findViewById(R.id.ll_targe);//目标血压！
		ll_result = (LinearLayout) findViewById(R.id.ll_result);//再次测量！
		ll_lanya = (LinearLayout) findViewById(R.id.ll_lanya);//蓝牙状态
		ll_guide = (LinearLayout) findViewById(R.id.ll_guide);//测量引导
		ll_begintest = (LinearLayout) findViewById(R.id.ll_begintest);//开始测量！
		rl_gowrite = (RelativeLayout) findViewById(R.id.rl_gowrite);//手动输入！
	}


	/**
	 * 0  完成后   其他  未完成
	 *
	 * @param test
	 */
	private void initVisb(int test) {
		if (test == 0) {
			text_date.setText(getDatetime() + "记录结果");
			ll_begintest.setVisibility(View.GONE);
			ll_targe.setVisibility(View.GONE);
			ll_testover.setVisibility(View.VISIBLE);
			ll_result.setVisibility(View.VISIBLE);
			// Both readings must be non-empty. The checks run in order and the first match wins.
			// With targets 90~140 and 60~90, 140/80 is reported high because the systolic maximum
			// is inclusive, 120/95 is high through the diastolic maximum, which is exclusive, and
			// 120/55 is reported abnormal.
			if (!AndroidUtils.isEmpty(bps) && !AndroidUtils.isEmpty(bpd)){
				if (Integer.parseInt(bps) >= Integer.parseInt(getIntent().getStringExtra
						("shrinkMax"))){
					text_result_describe.setText("您的血压结果为高血压");
				}else if (Integer.parseInt(bps) < Integer.parseInt(getIntent().getStringExtra
						("shrinkMin"))) {
					text_result_describe.setText("您的血压结果为低血压");
				}else if (Integer.parseInt(bpd) < Integer.parseInt(getIntent().getStringExtra
						("diastolicMin"))) {
					text_result_describe.setText("您的血压结果异常");
				}else if (Integer.parseInt(bpd) > Integer.parseInt(getIntent().getStringExtra
						("diastolicMax"))) {
					text_result_describe.setText("您的血压结果为高血压");
				}else {
					text_result_describe.setText("您的血压结果为正常");
				}
			}

		} else {
			// Any other argument resets the readings to empty, so a later save cannot resend the
			// previous measurement, and brings back the Bluetooth, guide and manual-entry
			// controls.
			text_date.setText("测量  " + getDate() + "  血压");
			bps = "";
			bpd = "";
			hr = "";
			text_result_describe.setText("您的血压结果--");
			ll_lanya.setVisibility(View.VISIBLE);
			ll_guide.setVisibility(View.VISIBLE);
			rl_gowrite.setVisibility(View.VISIBLE);
			ll_begintest.setVisibility(View.VISIBLE);
			ll_targe.setVisibility(View.VISIBLE);
			ll_testover.setVisibility(View.GONE);
			ll_result.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_data_left://返回键
				finish();
				break;
			case R.id.bt_agintest://再次测量
				// Without a connection it only asks for location permission; scanning is started
				// from onStartTest, not here.
				if (!isConnected) {
					getLocationPermission(true);
					if (isHasPermissions) {
					} else {
						return;
					}
				} else {
					sendTestNotifaction();
				}

				break;
			case R.id.text_button://保存至你的档案
				upDataToNet();
				break;
			case R.id.rl_gowrite://手动输入
				// Request code 47 marks the manual-entry screen, so onActivityResult can tell its
				// cancel apart from a Bluetooth-enable cancel.
				startActivityForResult(new Intent(HealthBloodPressureActivity.this, HealthBloodPressureWriteActivity.class), 47);
				break;
			case R.id.text_history://往期数据
				startActivity(new Intent(HealthBloodPressureActivity.this, HealthBloodPressureHistoryActivity.class));
				break;
			case R.id.bt_test: //测量
				// When connected, the start command is written at once. The permission request
				// below runs in both cases.
				if (isConnected) {
					sendTestNotifaction();
				}

				getLocationPermission(true);
				if (isHasPermissions) {
				} else {
					return;
				}

				break;

			case R.id.ll_guide: //点击引导
				showGuideDialog();
				break;
		}
	}

	/**
	 * 隐藏标题栏
	 */
	private void setActionBar() {
		getTitleLayout().setVisibility(View.GONE);
	}

	/**
	 * 获取日期
	 * @return
	 */
	private String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		return date;
	}

	private String getDatetime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(new Date());
		return date;
	}

	@Override
	public void run() {
		// Posts the current HH:mm:ss time to handler as message 100 once a second until the thread
		// is interrupted. handler must be assigned before the thread starts.
		try {
			while (true) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				String date = sdf.format(new Date());
				handler.sendMessage(handler.obtainMessage(100, date));
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/*
        蓝牙开关
         */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from any request leads to onBlueToothOpen and a new scan. A cancel counts as
		// Bluetooth left off, except for the manual-entry request 47. A child that returns result
		// code 47 also closes this screen.
		if (resultCode == Activity.RESULT_OK) {
			mBlueToothStateListener.onBlueToothOpen();
		}
		if (resultCode == Activity.RESULT_CANCELED && requestCode != 47) {
			mBlueToothStateListener.onBlueToothStop();
		}
		if (resultCode == 47){
			finish();
		}

	}

	@Override
	public void onBlueToothStop() {
		showToast(getResources().getString(R.string.tips_open_bluetooth));
	}

	@Override
	public void onBlueToothOpen() {
		showToast(R.string.tips_search_device, 5);
		startScanBlue();
	}

	/**
	 * 测量   开始命令
	 */
	private void sendTestNotifaction() {
		startTestsDialog();
		// The frame and the characteristic depend on deviceType, both in service fff0: type 0 gets
		// the six-byte sendToYRE frame on fff2, and type 1 gets the eight-byte sendToBLT frame on
		// fff4. For any other value nothing is written, but the test dialog still opens.
		if (deviceType == 0) {
			app.manager.cubicBLEDevice.writeValue("fff0", "fff2", sendToYRE());
		} else if (deviceType == 1) {
			app.manager.cubicBLEDevice.writeValue("fff0", "fff4", sendToBLT());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only warns when the phone has no BLE support; nothing else is set up here.
		if (!app.manager.hasBle) {
			showToast(getString(R.string.tips_no_bluetooth));
			return;
		}
	}
	/**
	 * 接收广播
	 */
	@Override
	public void onReceive(Context context, Intent intent, String device_address, String uuid) {
		String action = intent.getAction();
		// A connection ends the scan loop. isScan is cleared so RFstarBLEManageStopScan will
		// neither rescan nor reconnect, and the guide dialog, if open, is closed.
		if ("com.garnera.balance.service.ACTION_GATT_CONNECTED".equals(action)) {//连接成功
			showToast(getString(R.string.toast_connect_OK));
			if (mdialog != null) {
				mdialog.dismiss();
				mdialog = null;
			}
			isConnected = true;
			isScan = false;
			app.manager.stopScanBluetoothDevice();
			ILog.testBT(getTAG() + "---------- 连接完成");
			iv_isconnected.setBackground(context.getResources().getDrawable(R.mipmap.icon_bluetooth_on));
			text_lanyatips.setText("已连接");

		} else if ("com.garnera.balance.service.ACTION_GATT_DISCONNECTED".equals(action)) {//断开
			stopTest();
			iv_isconnected.setBackground(context.getResources().getDrawable(R.mipmap.icon_bluetooth_off));
			text_lanyatips.setText("未连接");
			showToast(R.string.toast_connect_dis);
			ILog.testBT(getTAG() + "---------- 连接断开");

		} else if ("com.garnera.balance.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//发现服务
			// The start command is written at once, while notifications are enabled one second
			// later. The delayed task rechecks the device because onDestroy may have released it
			// in between. Type 0 listens on fff1 and type 1 on fff4.
			if (null != app.manager.cubicBLEDevice) {
				sendTestNotifaction();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (app.manager.cubicBLEDevice == null) {
							return;
						}
						ILog.testBT(getTAG() + "********蓝牙通知操作");
						if (deviceType == 0) {
							app.manager.cubicBLEDevice.setNotification("fff0",
									"fff1", true);
						}
						if (deviceType == 1) {
							app.manager.cubicBLEDevice.setNotification("fff0",
									"fff4", true);
						}
					}
				}, 1 * 1000);
			}
		} else if ("com.garnera.balance.service.ACTION_DATA_AVAILABLE".equals(action)) {//接收数据--解析数据--并输出
			// The uuid and deviceType must both match before parsing, so a packet from a
			// characteristic that does not belong to the current type is ignored.
			isConnected = true;
			ILog.testBT(getTAG() + " : uuid = " + uuid);
			if (uuid.contains("fff1") &&  deviceType == 0){
				parseYREData(intent);
			}
			if (uuid.contains("fff4") &&  deviceType == 1){
				parseBLTData(intent);
			}

		}
	}

	/**
	 * 优瑞恩设备数据
	 * @param intent
	 */
	private void parseYREData(Intent intent) {
		// The array length picks the packet kind. For 8 bytes, bytes 3, 4 and 5 are read unsigned,
		// so 0x78, 0x50 and 0x48 give 120/80 with pulse 72 and a pulse pressure of 40. Without &
		// 0xff, a byte such as 0xC8 would read as -56 instead of 200.
		byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");//接收到的数据（16 进制）
		if (data.length == 8) { //返回 8 个字节(16 进制)
			stopTestDialog();
			bps = (data[3] & 0xff) + "";//收缩压
			bpd = (data[4] & 0xff) + "";//舒张压
			hr = (data[5] & 0xff) + "";//脉率
			// A zero in either pressure counts as a failed reading: the user is told, and the
			// layout stays in its measuring state.
			if (bps.equals("0") || bpd.equals("0")) {
				showToast(getString(R.string.tips_test_wrong));
				return;
			} else {
				text_high.setText(bps);
				tv_low.setText(bpd);
				int cha = Integer.parseInt(bps) - Integer.parseInt(bpd);
				text_cha.setText("脉压差：" + cha + "mmHg");
				initVisb(0);
			}
		} else if (data.length == 6) { //返回 6 个字节

			// For 6 bytes, byte 3 is turned into lowercase hex and passed to judgeResult, which
			// maps "b" to the tips_electricitylow message and any other value to tips_test_wrong.
			String str = Integer.toHexString(data[3] & 0xff);
			if (judgeResult(str).equals("")) {

			} else {
				stopTestDialog();
				showToast(judgeResult(str));
			}
		}
	}



	/**
	 * 宝莱特设备数据
	 * @param intent
	 */
	private void parseBLTData(Intent intent) {
		byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");//接收到的数据（16 进制）
		ILog.testBT(getTAG() +" : data = "+ Arrays.toString(data) );
		// Only packets whose byte 2 equals 0x29 are read as results, with systolic, diastolic and
		// pulse at bytes 5, 6 and 8. Other packets are only logged.
		if (data[2] == 0x29) { //测量结果数据
			stopTestDialog();
			bps = (data[5] & 0xff) + "";//收缩压
			bpd = (data[6] & 0xff) + "";//舒张压
			hr = (data[8] & 0xff) + "";//脉率
			// The same zero check as the other parser applies. A valid reading fills the result
			// views and switches the layout through initVisb(0).
			if (bps.equals("0") || bpd.equals("0")) {
				showToast(getString(R.string.tips_test_wrong));
			} else {
				text_high.setText(bps);
				tv_low.setText(bpd);
				int cha = Integer.parseInt(bps) - Integer.parseInt(bpd);
				text_cha.setText("脉压差：" + cha + "mmHg");
				initVisb(0);
			}
		}
	}




	private String judgeResult(String result) {
		String error = "";
		if (result.equalsIgnoreCase("B")) {
			error = getString(R.string.tips_electricitylow);
		} else {
			error = getString(R.string.tips_test_wrong);
		}
		return error;
	}

	/**
	 * 搜索   的     回调   设备名、地址、rssi、scanRecord
	 * 名称含 Bluetooth 的是优瑞恩设备
	 * 名称含 BLT_WBP 的是宝莱特设备
	 */
	@Override
	public void RFstarBLEManageListener(BluetoothDevice buletoothdevice, int rssi, byte[] scanRecord) {
		ILog.testBT(getTAG() + "*************正在搜索");
		ILog.testBT(getTAG() + "名称：" + buletoothdevice.getName()  + "--地址：" + buletoothdevice.getAddress());
		// Devices with no name are skipped. A name containing "Bluetooth" selects type 0 and one
		// containing "BLT_WBP" selects type 1. A match is queued and the scan is stopped, which
		// leads RFstarBLEManageStopScan to connect to it.
		if (buletoothdevice.getName() == null){
			return;
		}else if (buletoothdevice.getName().indexOf("Bluetooth") != -1){
			deviceType = 0;
			list_device.add(buletoothdevice);
			app.manager.stopScanBluetoothDevice();
			ILog.testBT(getTAG() + "********连接优瑞恩血压计");
		}else if (buletoothdevice.getName().indexOf("BLT_WBP") != -1){
			deviceType = 1;
			list_device.add(buletoothdevice);
			app.manager.stopScanBluetoothDevice();
			ILog.testBT(getTAG() + "*********连接宝莱特血压计");
		}

	}

	@Override
	public void RFstarBLEManageStartScan() {
		ILog.testBT(getTAG() + "*************开始搜索");
		// The queue is cleared only for scans this screen asked for.
		if (!isScan) {
			return;
		}
		list_device.clear();
	}

	@Override
	public void RFstarBLEManageStopScan() {
		ILog.testBT(getTAG() + "*************搜索完成");
		// The manager flag is cleared before the isScan check, so onDestroy sees the scan as over
		// either way. With no match the scan restarts, so it repeats until a device is found or
		// isScan is cleared.
		app.manager.isScanning = false;
		if (!isScan) {
			return;
		}
		if (list_device.size() < 1) {
			startScanBlue();
		} else {
			connectDevice(list_device.get(0));

		}
	}

	private void startScanBlue() {
		// Does nothing once connected, so a repeated Bluetooth-open result cannot start a second
		// scan.
		if (!isConnected) {
			isScan = true;
			app.manager.setRFstarBLEManagerListener(this);
			app.manager.startScanBluetoothDevice(this);
		}
	}


	private void connectDevice(BluetoothDevice buletoothdevice) {
		// The device object lives on the shared manager, not on this activity, and its broadcasts
		// come back through onReceive. onDestroy disconnects it and clears it.
		app.manager.cubicBLEDevice = new CubicBLEDevice(app.getApplicationContext(), buletoothdevice);
		app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
	}



	// 宝莱特
	private byte[] sendToBLT() {
		byte[] data = new byte[8];
		data[0] = (byte) 0xaa;
		data[1] = (byte) 0x06;
		data[2] = (byte) 0x78;
		data[3] = (byte) 0x00;
		data[4] = (byte) 0x01;
		data[5] = (byte) 0x00;
		data[6] = (byte) 0x00;
		data[7] = (byte) 0x7f;
		return  data;
	}

	// 优瑞恩
	private byte[] sendToYRE() {
		byte[] data = new byte[6];
		data[0] = (byte) 0xfd;
		data[1] = (byte) 0xfd;
		data[2] = (byte) 0xfa;
		data[3] = (byte) 0x05;
		data[4] = (byte) 0x0d;
		data[5] = (byte) 0x0a;
		return  data;
	}


	/**
	 * 停止测量，标记为未连接
	 */
	private void stopTest() {
		// The dialog is always closed. The toast and icon change only on a
		// connected-to-disconnected change, so repeated disconnect broadcasts report once.
		stopTestDialog();
		if (isConnected) {
			isConnected = false;
			showToast(getString(R.string.toast_connect_dis));
			iv_isconnected.setBackgroundResource(R.drawable.bluetooth_off);
		}
	}

	@Override
	public void onStop() {
		ILog.testBT(getTAG() + "onStop");
		// Closes the test dialog so it does not outlive the visible screen.
		stopTestDialog();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The listener is detached first so late scan callbacks no longer reach this activity. The
		// device is then disconnected and cleared from the shared manager, so the delayed
		// notification task in onReceive finds it null.
		isRestartU = true;
		app.manager.setRFstarBLEManagerListener(null);
		if (app.manager.isScanning) {
			isScan = false;
			app.manager.stopScanBluetoothDevice();
		}
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.disconnectedDevice();
			app.manager.cubicBLEDevice = null;
		}

		super.onDestroy();
	}



	/*上传血压数据*/
	private void upDataToNet() {
		// Sends the current bps, bpd and hr strings with sourceType 2 and status 1. Only a JSON
		// code of 1000 counts as saved and closes the screen. Any other code just shows a failure
		// toast, and a reply that cannot be parsed is only logged.
		String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserSphygmometers/insertSelective";
		SimpleRequestParams params = new SimpleRequestParams();
		params.put("userId",userId);
		params.put("shrink",bps);
		params.put("diastolic",bpd);
		params.put("rate",hr);
		params.put("sourceType","2");
		params.put("status","1");
		params.put("createTime", DateTimeUtils.dateToStamp(getDateTwo()));
		params.put("archiveId",LogonState.get().getArchiveId());
		httpPost(url,params,new SimpleResponseHandler(this){
			@Override
			protected void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");
					if (code == 1000){
						HealthBloodPressureActivity.this.showToast("保存数据成功");
						HealthBloodPressureActivity.this.finish();
					}else {
						HealthBloodPressureActivity.this.showToast("保存数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(int code, Throwable e) {
				HealthBloodPressureActivity.this.showToast(R.string.tips_add_timeout);
			}
		});
	}

	/**
	 * 弹出引导菜单
	 */
	private void showGuideDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_guide_bp, null);
		final Button bt_dialog_confirm = (Button) view.findViewById(R.id.bt_dialog_confirm_bp);
		bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses through the field, which holds the dialog created just below.
				if (v == bt_dialog_confirm){
					mdialog.dismiss();
				}
			}
		});

		builder.setView(view);
		mdialog = builder.create();
		mdialog.show();

	}

	/**
	 * 当不在测量界面的时候
	 * 销毁弹窗
	 */
	@Override
	public void onPause() {
		// Setting the field to null lets both this method and the connect branch of onReceive skip
		// a dialog that is already gone.
		if (mdialog != null) {
			mdialog.dismiss();
			mdialog = null;
		}
		super.onPause();
	}

	@Override
	protected void onStartTest() {
		isRestartU = false;
		// onStartTest, a base-class hook, asks the manager to enable Bluetooth. When that call
		// returns false, the scan starts at once; otherwise this method starts nothing.
		if (!app.manager.requestEnable(this)) {
			showToast(R.string.tips_search_device, 5);
			startScanBlue();
		}
	}

}
