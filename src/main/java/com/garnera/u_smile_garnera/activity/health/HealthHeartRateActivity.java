/*
 * Runs one heart-rate and blood-pressure reading from a Bluetooth meter and can post it to the
 * health server. onStartTest asks app.manager to enable Bluetooth, and startScanBlue begins a
 * scan. RFstarBLEManageListener picks deviceType from the first matching device name and stops the
 * scan. RFstarBLEManageStopScan then connects to that device or scans again. onReceive handles
 * connection broadcasts: it sends the start command and, after one second, enables notifications.
 * It parses incoming data into bps/bpd/hr, which initVisb(0) displays and upDataToNet uploads. The
 * scanner and the current CubicBLEDevice live in the shared app.manager, while isScan, isConnected
 * and deviceType coordinate the callbacks.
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
 * 智能心跳血压 首页
 */
public class HealthHeartRateActivity extends HttpSupportBaseActivity implements View.OnClickListener,
        Runnable, MyBluetoothManager.RFStarManageListener, BLEDevice.RFStarBLEBroadcastReceiver, BlueToothStateListener {
    private TextView bt_agintest;
    private TextView bt_test;
    private TextView tv_num, text_target_num, text_lanyatips, text_button;

    private App app;
    /**
     * Set true only in startScanBlue; scan callbacks ignore start/stop events while it is false.
     * It is cleared on GATT connect and in onDestroy.
     */
    private boolean isScan = false;
    /**
     * Set on GATT connect and on any data packet, cleared in stopTest. The test buttons use it to
     * choose between sending the command and going through the permission/scan path.
     */
    private boolean isConnected = false;
    private List<BluetoothDevice> list_device;
    private String bps;
    private String bpd;
    private String hr;
    /**
     * 0 for names containing "Bluetooth", 1 for "BLT_WBP". It selects the command bytes, the
     * notification pair and the parser, and is 0 until a device is matched.
     */
    private int deviceType;
    private Handler handler;
    private boolean isRestartU;

    private Dialog mdialog;

    private TextView text_date;
    private LinearLayout ll_guide, ll_testover, ll_begintest, ll_targe, ll_lanya;
    private ImageView iv_isconnected;
    private RelativeLayout rl_sd;
    private TextView text_result_describe;
    private BlueToothStateListener mBlueToothStateListener;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenLongLight(true);
        app = (App) getApplication();
        mBlueToothStateListener = this;
        setActionBar();
        initView();
        initEvent();
    }

    private void initView() {
        LogonState.get().reload();
        userId = LogonState.get().getUserId();
        list_device = new ArrayList<BluetoothDevice>();

        setContentView(R.layout.activity_heart_rate_layout);

        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_history).setOnClickListener(this);
        findViewById(R.id.rl_sd).setOnClickListener(this);
        text_lanyatips = (TextView) findViewById(R.id.text_isconnected);
        findViewById(R.id.text_button).setOnClickListener(this);
        findViewById(R.id.bt_agintest).setOnClickListener(this);
        bt_test = (TextView) findViewById(R.id.bt_test);
        text_date = (TextView) findViewById(R.id.text_date);
        String currDate = DateTimeUtils.getCurrDate("yyyy-MM-dd");
        text_date.setText("测量  " + currDate + " 心率");
        tv_num = (TextView) findViewById(R.id.tv_num);
        text_target_num = (TextView) findViewById(R.id.text_target_num);
        // The launching intent must carry rateMin and rateMax extras, because getExtras() is
        // dereferenced directly. Example: rateMin 60 and rateMax 100 give ">100bpm" too fast,
        // "60~100bpm" normal and "<60bpm" too slow.
        text_target_num.setText("心率过快：>" + getIntent().getExtras().get("rateMax") + "bpm" + "\n" + "心率正常：" + getIntent().getExtras().get("rateMin") + "~" + getIntent().getExtras().get("rateMax") + "bpm" + "\n" + "心率过慢：<" + getIntent().getExtras().get("rateMin") + "bpm");
        iv_isconnected = (ImageView) findViewById(R.id.iv_isconnected);
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        text_result_describe = (TextView) findViewById(R.id.text_result_describe);
        ll_testover = (LinearLayout) findViewById(R.id.ll_testover);
        ll_begintest = (LinearLayout) findViewById(R.id.ll_begintest);
        ll_targe = (LinearLayout) findViewById(R.id.ll_targe);
        ll_lanya = (LinearLayout) findViewById(R.id.ll_lanya);
        rl_sd = (RelativeLayout) findViewById(R.id.rl_sd);
    }

    private void initEvent() {
		/*
         * 按键开始寻找蓝牙
		 */
        bt_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When already connected, the command is sent at once, and the permission check
                // below still runs afterwards.
                if (isConnected) {
                    sendTestNotifaction();
                }
                getLocationPermission(true);
                if (!isHasPermissions) {
                    return;
                }

            }
        });

        ll_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_agintest:
                // Not connected: the permission request is the entry point toward scanning.
                // Connected: the measurement command is written directly.
                if (!isConnected) {
                    getLocationPermission(true);
                    if (!isHasPermissions) {
                        return;
                    }
                } else {
                    sendTestNotifaction();
                }
                break;
            case R.id.img_data_left:
                finish();
                break;
            case R.id.text_history:
                startActivity(new Intent(this,
                        HealthHeartRateHistoryActivity.class));
                break;
            case R.id.text_button:
                upDataToNet();
                break;
            case R.id.rl_sd:

                // Request code 47 lets onActivityResult tell this screen's result apart from the
                // Bluetooth-enable result.
                startActivityForResult(new Intent(this,
                        HealthHeartRateWriteActivity.class), 47);
                break;

        }
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * State 0 switches to the result panel; any other value resets the screen and clears bps, bpd
     * and hr.
     */
    private void initVisb(int state) {
        switch (state) {
            case 0:
                text_date.setText(getDatetime() + "记录结果");
                ll_begintest.setVisibility(View.GONE);
                ll_targe.setVisibility(View.GONE);
                ll_testover.setVisibility(View.VISIBLE);
                text_result_describe.setVisibility(View.VISIBLE);
                // The rates come from string extras here, so rateMin/rateMax must be numeric
                // strings. Example with "60"/"100": hr 55 is low, 120 is high, 72 is normal. The
                // comparisons are strict, so 60 and 100 count as normal.
                if (!AndroidUtils.isEmpty(hr)) {
                    if (Integer.parseInt(hr) < Integer.parseInt(getIntent()
                            .getStringExtra("rateMin"))) {
                        text_result_describe.setText("您的心率偏低");
                    } else if (Integer.parseInt(hr) > Integer.parseInt(getIntent()
                            .getStringExtra("rateMax"))) {
                        text_result_describe.setText("您的心率偏高");
                    } else {
                        text_result_describe.setText("您的心率正常");
                    }
                }
                break;

            default:
                text_date.setText("测量  " + getDate() + "  心率");
                tv_num.setText("---");
                // Clearing the values means upDataToNet would send empty strings until a new
                // reading arrives.
                bps = "";
                bpd = "";
                hr = "";
                text_result_describe.setText("您的心率" + "--");
                ll_lanya.setVisibility(View.VISIBLE);
                ll_guide.setVisibility(View.VISIBLE);
                rl_sd.setVisibility(View.VISIBLE);
                ll_begintest.setVisibility(View.VISIBLE);
                ll_targe.setVisibility(View.VISIBLE);
                ll_testover.setVisibility(View.GONE);
                text_result_describe.setVisibility(View.GONE);
                break;
        }
    }

    private String getDate() {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        return s.format(new Date());
    }

    /**
     * 获得当前时间(精确到分钟)
     */
    private String getDatetime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);

    }

    @Override
    public void run() {
        try {
            // Posts the current time as message 100 every second until the thread is interrupted.
            while (true) {
                String time = new SimpleDateFormat("HH:mm:ss")
                        .format(new Date());
                handler.sendMessage(handler.obtainMessage(100, time));
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK from any request is treated as Bluetooth opening, which starts a scan
            // through onBlueToothOpen.
            mBlueToothStateListener.onBlueToothOpen();
        }
        // Cancelling the manual-entry screen (request 47) is excluded, so leaving it does not
        // trigger the open-Bluetooth prompt.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != 47) {
            mBlueToothStateListener.onBlueToothStop();
        }
        // Result code 47 returned from a child screen also closes this activity.
        if (resultCode == 47) {
            finish();
        }
    }

    /*
     * 发送测试通知
     */
    private void sendTestNotifaction() {
        startTestsDialog();
        // deviceType picks both the command bytes and the "fff2" or "fff4" argument for
        // writeValue. Any other type only shows the dialog.
        if (deviceType == 0) {
            app.manager.cubicBLEDevice.writeValue("fff0", "fff2",
                    sendToYRE());
        } else if (deviceType == 1) {
            app.manager.cubicBLEDevice.writeValue("fff0", "fff4",
                    sendToBLT());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without BLE support, only a toast is shown; no scan or connection is attempted here.
        if (!app.manager.hasBle) {
            showToast(getString(R.string.tips_no_bluetooth));
            return;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, String action1,
                          String action2) {

        final String action = intent.getAction();
        if ("com.garnera.balance.service.ACTION_GATT_CONNECTED".equals(action)) {
            showToast(getString(R.string.toast_connect_OK));
            // Dismisses whichever dialog is held in mdialog, such as the guide, so it does not
            // cover the connected state.
            if (mdialog != null) {
                mdialog.dismiss();
                mdialog = null;
            }
            isConnected = true;
            isScan = false;
            app.manager.stopScanBluetoothDevice();
            ILog.testBT(getTAG() + "---------- 连接完成");
            iv_isconnected.setBackground(context.getResources().getDrawable(
                    R.mipmap.icon_bluetooth_on));
            text_lanyatips.setText("已连接");
        } else if ("com.garnera.balance.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            // stopTest adds its own disconnect toast only when isConnected was still true, so one
            // disconnect can show two toasts.
            stopTest();
            iv_isconnected.setBackground(context.getResources().getDrawable(
                    R.mipmap.icon_bluetooth_off));
            text_lanyatips.setText("未连接");
            showToast(R.string.toast_connect_dis);
            ILog.testBT(getTAG() + "---------- 连接断开");
        } else if ("com.garnera.balance.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            if (app.manager.cubicBLEDevice != null) {
                sendTestNotifaction();
                // The command is written immediately, and notifications are enabled 1000 ms later.
                // The delayed task rechecks cubicBLEDevice because onDestroy may have cleared it
                // in the meantime.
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
                }, 1000);
            }
        } else if ("com.garnera.balance.service.ACTION_DATA_AVAILABLE".equals(action)) {
            // Any data broadcast counts as proof of connection. action2 is matched against the
            // notification name expected for the current deviceType, so packets from the other
            // meter's characteristic are ignored.
            isConnected = true;
            ILog.testBT(getTAG() + " : uuid = " + action2);
            if (action2.contains("fff1") && deviceType == 0) {
                parseYREData(intent);
            }
            if (action2.contains("fff4") && deviceType == 1) {
                parseBLTData(intent);
            }
        }

    }

    private void parseYREData(Intent intent) {
        byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");
        // An 8-byte packet is a result: bytes 3, 4 and 5 become bps, bpd and hr, read unsigned via
        // & 0xff (byte -100 becomes "156"). An hr of "0" is reported as a failed test and leaves
        // the screen unchanged.
        if (data.length == 8) {
            stopTestDialog();
            bps = "" + (data[3] & 0xff);
            bpd = "" + (data[4] & 0xff);
            hr = "" + (data[5] & 0xff);
            if (hr.equals("0")) {
                showToast(getString(R.string.tips_test_wrong));
            } else {
                tv_num.setText(hr);
                initVisb(0);
            }
        } else if (data.length == 6) {
            // A 6-byte packet carries a status in byte 3, turned into lowercase hex. For example
            // 0x0B gives "b". Other lengths are ignored.
            String status = Integer.toHexString(data[3] & 0xff);
            if (!judgeResult(status).equals("")) {
                stopTestDialog();
                showToast(judgeResult(status));
            }
        }
    }

    private void parseBLTData(Intent intent) {
        byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");
        ILog.testBT(getTAG() + " : data = " + Arrays.toString(data));
        // Only packets whose third byte equals 41 are handled as results; bytes 5, 6 and 8 give
        // bps, bpd and hr, masked to 0–255. All other packets are only logged.
        if (data[2] == 41) {
            stopTestDialog();
            bps = "" + (data[5] & 0xff);
            bpd = "" + (data[6] & 0xff);
            hr = "" + (data[8] & 0xff);
            if (hr.equals("0")) {
                showToast(getString(R.string.tips_test_wrong));
            } else {
                tv_num.setText(hr);
                initVisb(0);
            }
        }

    }

    private String judgeResult(String status) {
        String str;
        // Integer.toHexString yields lowercase digits
        if (status.equalsIgnoreCase("B")) {
            str = getString(R.string.tips_electricitylow);
        } else {
            str = getString(R.string.tips_test_wrong);
        }
        return str;

    }

    @Override
    public void RFstarBLEManageListener(BluetoothDevice device, int rssi,
                                        byte[] scanRecord) {
        ILog.testBT(getTAG() + "*************正在搜索");
        ILog.testBT(getTAG() + "名称：" + device.getName() + "--地址：" + device.getAddress());
        // Devices without a name are skipped. A name containing either marker sets deviceType,
        // queues the device and stops the scan. The stop callback then connects to the first
        // queued entry.
        if (device.getName() == null) {
            return;
        }
        if (device.getName().indexOf("Bluetooth") != -1) {// 血压
            deviceType = 0;
            list_device.add(device);
            app.manager.stopScanBluetoothDevice();
            ILog.testBT(getTAG() + "********连接优瑞恩血压计");
        } else if (device.getName().indexOf("BLT_WBP") != -1) {// 血压
            deviceType = 1;
            list_device.add(device);
            app.manager.stopScanBluetoothDevice();
            ILog.testBT(getTAG() + "*********连接宝莱特血压计");
        }
    }

    @Override
    public void RFstarBLEManageStartScan() {
        ILog.testBT(getTAG() + "*************开始搜索");
        // The list is cleared only for scans this activity started, so stale devices from a
        // previous scan are not connected.
        if (!isScan) {
            return;
        }
        list_device.clear();
    }

    @Override
    public void RFstarBLEManageStopScan() {
        ILog.testBT(getTAG() + "*************搜索完成");
        // isScanning is reset whether or not this activity started the scan. An empty list
        // restarts scanning, so this repeats until a device is found or isScan is cleared.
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
        // Does nothing while connected. This activity registers itself as the manager's listener
        // again before each scan.
        if (!isConnected) {
            isScan = true;
            app.manager.setRFstarBLEManagerListener(this);
            app.manager.startScanBluetoothDevice(this);
        }
    }

    private void connectDevice(BluetoothDevice device) {
        // Storing the device in app.manager lets sendTestNotifaction, onStop, onDestroy and the
        // delayed notification task reach the same connection. The delegate routes its broadcasts
        // to onReceive.
        app.manager.cubicBLEDevice = new CubicBLEDevice(app.getApplicationContext(), device);
        app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
    }

    /**
     * 宝莱特蓝牙血压计 指令
     */
    private byte[] sendToBLT() {
        return new byte[]{
                (byte) 0xAA, (byte) 0x06, (byte) 0x78, (byte) 0x00,
                (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x7F};
    }

    /**
     * 优瑞恩蓝牙血压计 指令
     */
    private byte[] sendToYRE() {
        return new byte[]{(byte) 0xfD, (byte) 0xfd, (byte) 0xfa, (byte) 0x05,
                (byte) 0x0d, (byte) 0x0a};
    }

    /**
     * Closes the test dialog, and only on a real connected-to-disconnected change shows the toast
     * and the off icon.
     */
    private void stopTest() {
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
        stopTest();
        if (app.manager.cubicBLEDevice != null) {
            // Disconnects on every stop; the object stays in app.manager until onDestroy clears
            // the reference.
            app.manager.cubicBLEDevice.disconnectedDevice();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isRestartU = true;
        // Clears the listener, and stops an active scan with isScan cleared, so a late
        // RFstarBLEManageStopScan returns early instead of reconnecting.
        app.manager.setRFstarBLEManagerListener(null);
        if (app.manager.isScanning) {
            isScan = false;
            app.manager.stopScanBluetoothDevice();
        }
        if (app.manager.cubicBLEDevice != null) {
            app.manager.cubicBLEDevice = null;
        }
        super.onDestroy();
    }

    private void upDataToNet() {
        // Posts the current bps, bpd and hr with userId and archiveId. sourceType "2" and status
        // "1" are fixed, and createTime is converted by DateTimeUtils.dateToStamp.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserSphygmometers/insertSelective";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("shrink", bps);
        params.put("diastolic", bpd);
        params.put("rate", hr);
        params.put("sourceType", "2");
        params.put("status", "1");
        params.put("createTime", DateTimeUtils.dateToStamp(getDateTwo()));
        params.put("archiveId", LogonState.get().getArchiveId());
        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    // Server code 1000 is success and closes the screen. Any other code keeps the
                    // reading on screen for a retry. A malformed response is only printed.
                    if (json.getInt("code") == 1000) {
                        showToast("保存数据成功");
                        finish();
                    } else {
                        showToast("保存数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                showToast(R.string.tips_add_timeout);
            }

        });
    }

    /**
     * 测试指导
     */
    private void showGuideDialog() {
        // The dialog is kept in mdialog so the confirm button, the GATT-connected handler and
        // onPause can all dismiss it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_guide_bp, null);
        Button bt_dialog_confirm = (Button) view.findViewById(R.id.bt_dialog_confirm_bp);
        bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == bt_dialog_confirm) {
                    // 确认按钮的点击事件
                    mdialog.dismiss();
                }
            }
        });
        dialog.setView(view);
        mdialog = dialog.create();
        mdialog.show();
    }

    @Override
    public void onPause() {
        // Dismissing and nulling here means a later connect broadcast finds no stale dialog to
        // dismiss.
        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
        super.onPause();

    }

    @Override
    protected void onStartTest() {
        // When requestEnable returns true, no scan starts here; the scan comes from
        // onBlueToothOpen, which onActivityResult calls on RESULT_OK.
        if (!app.manager.requestEnable(this)) {
            showToast(R.string.tips_search_device, 5);
            startScanBlue();
        }
    }

    @Override
    public void onBlueToothOpen() {
        // isFastDoubleClick only suppresses the repeated toast; the scan starts either way.
        if (!isFastDoubleClick()) {
            showToast(R.string.tips_search_device, 5);
        }
        startScanBlue();

    }

    @Override
    public void onBlueToothStop() {
        showToast(getResources().getString(R.string.tips_open_bluetooth));
    }

}
