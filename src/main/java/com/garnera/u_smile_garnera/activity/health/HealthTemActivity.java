/*
 * Runs the thermometer measurement screen over Bluetooth LE, from finding the device to uploading
 * the reading. A scan keeps only devices whose name contains BLT_MODT, and when the scan stops the
 * first match is wrapped in a CubicBLEDevice kept on the shared app.manager. Connection,
 * service-discovery and data events then arrive in onReceive. That method marks the link, enables
 * ffe1 notifications, sends the measure command behind a waiting dialog with a five-minute timer,
 * and shows each reading in tv_num and tem. isConnected decides whether a tap scans or measures.
 * stopTest, onStop and onDestroy tear down the timer, dialogs, scan and device, and the finish
 * button posts tem to the server.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.bean.health.SettingInfo;
import com.garnera.u_smile_garnera.bluetooth.BLEDevice;
import com.garnera.u_smile_garnera.bluetooth.CubicBLEDevice;
import com.garnera.u_smile_garnera.bluetooth.MyBluetoothManager;
import com.garnera.u_smile_garnera.listener.BlueToothStateListener;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;
import com.garnera.u_smile_garnera.utils.ILog;
import com.garnera.u_smile_garnera.views.dialog.MyDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体温计
 */

public class HealthTemActivity extends HttpSupportBaseActivity implements View.OnClickListener , Runnable , MyBluetoothManager.RFStarManageListener, BLEDevice.RFStarBLEBroadcastReceiver , BlueToothStateListener {

    private LinearLayout ll_guide;
    private Resources res;
    private TextView tv_num; // 体温
    private Dialog mdialog;
    private BlueToothStateListener mBlueToothStateListener;
    private App app;
    /**
     * Set on GATT connect and on any data packet, and cleared only in stopTest; onClick and
     * onStartTest read it to choose between scanning and measuring.
     */
    private boolean isConnected = false; // 是否已连接设备
    /**
     * Cleared when a scan starts and filled by the scan callback; only the first entry is
     * connected when the scan stops.
     */
    private List<BluetoothDevice> list_device; // 设备列表
    private ImageView iv_isconnected; // 是否已连接设备
    private TextView text_isconnected; // 是否已连接设备
    private TextView text_date;
    private LinearLayout ll_testover, ll_begintest;
    private TextView text_target_num;
    private Handler handler;
    /**
     * Reusable command buffer that sendToDeviceVscale refills and returns on every call.
     */
    private byte[] data = new byte[6];
    /**
     * While true, onReceive drops incoming ffe1 packets before parsing.
     */
    private boolean isOver = false;

    private boolean isScan;

    private MyDialog pregnancyNoDialog;

    private Timer timer;

    /**
     * Last formatted reading, which is the value upDataToNet sends; it is null until a packet
     * arrives, and tem + "" then sends the text "null".
     */
    private String tem; // 温度
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenLongLight(true);
        app = (App) getApplication();
        // onActivityResult reports Bluetooth results through this field, so it must be set before
        // any result can arrive.
        mBlueToothStateListener = this;
        res = getResources();
        setActionBar();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_tem_layout);
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.text_history).setOnClickListener(this);
        findViewById(R.id.rl_sd).setOnClickListener(this);
        findViewById(R.id.bt_test).setOnClickListener(this);
        findViewById(R.id.text_button).setOnClickListener(this);
        findViewById(R.id.bt_agintest).setOnClickListener(this);
        findViewById(R.id.ll_guide).setOnClickListener(this);

        text_target_num = (TextView) findViewById(R.id.text_target_num);
        // The launching Intent must carry extras, since getExtras() returns null without them; a
        // missing key inside the bundle is concatenated as the text "null".
        text_target_num.setText(getIntent().getExtras().get("temperatureMin") + "℃~" + getIntent().getExtras().get("temperatureMax") + "℃");

        text_date = (TextView) findViewById(R.id.text_date);
        String date = DateTimeUtils.getCurrDate("yyyy-MM-dd");

        text_date.setText("测量  " + date + " 体温");

        tv_num = (TextView) findViewById(R.id.tv_num);

        text_isconnected = (TextView) findViewById(R.id.text_isconnected);
        iv_isconnected = (ImageView) findViewById(R.id.iv_isconnected);

        ll_testover = (LinearLayout) findViewById(R.id.ll_testover);
        ll_begintest = (LinearLayout) findViewById(R.id.ll_begintest);

    }

    private void initEvent() {
    }

    private void initData() {
        LogonState.get().reload();
        userId = LogonState.get().getUserId();

        list_device = new ArrayList<>();

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data_left: // 返回
                finish();
                break;
            case R.id.bt_agintest:

                // 重新测量

                if (!isConnected) {
                    getLocationPermission(true);
                    if (!isHasPermissions) {
                        return;
                    }
                }else {
                    sendTestNotification();
                }

                break;
            case R.id.ll_guide:

                showGuideDialog();

                break;
            case R.id.rl_sd: // 上传设备
                // Request code 47 is excluded from the cancel branch in onActivityResult, so
                // backing out of that screen is not treated as Bluetooth being declined.
                startActivityForResult(new Intent(this, HealthTemWriteActivity.class), 47);
                break;
            case R.id.text_button: // 完成

                upDataToNet();


                break;
            case R.id.bt_test: // test

                getLocationPermission(true);
                if (!isHasPermissions) {
                    return;
                }

                break;
            case R.id.text_history: // 历史记录
                 startActivity(new Intent(this, HealthTemHistoryActivity.class));
                break;

        }
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);
    }


    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String data = sdf.format(date);
        return data;
    }

    // 显示当前时间
    @Override
    public void run() {
        String time = null;
        try {
            while (true) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date();
                time = sdf.format(date);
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
        // 手动打开蓝牙
        if (resultCode == RESULT_OK) {
            mBlueToothStateListener.onBlueToothOpen();
        }
        // 点击取消
        if (resultCode == RESULT_CANCELED && requestCode != 47) {
            mBlueToothStateListener.onBlueToothStop();
        }

        // A child result code of 47 also closes this screen.
        if (resultCode == 47) {
            finish();
        }

    }



    // 广播接收器，接受的数据处理
    @Override
    public void onReceive(Context context, Intent intent, String deviceAddress, String characteristicsUUID) {

        final String action = intent.getAction();
        // The custom action strings are compared in one if/else chain, so each intent runs at most
        // one branch.
        if ("com.garnera.balance.service.ACTION_GATT_CONNECTED".equals(action)) {
            showToast(res.getString(R.string.toast_connect_OK)); // 显示连接信息
            ILog.testBT(getTAG() + "---------- 连接完成");

            isConnected = true;
            isScan = false;
            // The target is found, so scanning stops here; the measure command is sent right away
            // without waiting for service discovery.
            app.manager.stopScanBluetoothDevice();

            iv_isconnected.setBackgroundResource(R.mipmap.icon_bluetooth_on);
            text_isconnected.setText("已连接");

            sendTestNotification();

        } else if ("com.garnera.balance.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            ILog.testBT(getTAG() + "---------- 连接断开");
            // stopTest acts only while isConnected is true, so repeated disconnect broadcasts show
            // the disconnect toast and stop the timer once.
            stopTest();

            iv_isconnected.setBackgroundResource(R.mipmap.icon_bluetooth_off);
            text_isconnected.setText("未连接");


        } else if ("com.garnera.balance.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {

            if (app.manager.cubicBLEDevice != null) {
                // Turns on notifications for characteristic ffe1 of service ffe0, then reads it
                // 1000 ms later. The runnable re-checks the shared device because onDestroy may
                // have cleared it during the delay.
                app.manager.cubicBLEDevice.setNotification("ffe0", "ffe1", true);

                // 延迟读取特征值
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (app.manager.cubicBLEDevice == null) {
                            return;
                        }
                        app.manager.cubicBLEDevice.readValue("ffe0", "ffe1");
                    }
                }, 1000);

            }

        } else if ("com.garnera.balance.service.ACTION_DATA_AVAILABLE".equals(action)) {

            // Any data packet also counts as proof of a live connection.
            isConnected = true;
            if (characteristicsUUID.contains("ffe1")) {

                if (isOver) {
                    return;
                }

                byte[] data = intent.getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");
                ILog.testBT(getTAG() + "data：" + Arrays.toString(data));
                // 体温 = (data[5] << 8 | data[4]) * 0.01
                if (data.length == 8) {

                    double d = data[5] << 8 | (data[4] & 0xff);
                    double m = d * 0.01;
                    ILog.testBT(getTAG() + "未达到平衡：---------- " + m);
                    DecimalFormat df = new DecimalFormat("0.0");//保留1位小数

                    // A computed value of exactly 101 (raw 10100) is shown as 0.0 with an error
                    // toast instead of a temperature.
                    if (m == 101) {
                        tem = df.format(0);
                        tv_num.setText(tem);
                        m = 0;
                        showToast("测量错误");
                    } else {
                        tem = df.format(m);
                        tv_num.setText(tem);
                    }

                    int n2 = 0;
                    // n2 becomes 1 when the bit with value 4 is set in status byte data[3].
                    if ((data[3] & 4) == 4) { // 稳定
                        n2 = 1;
                    }
                    ILog.testBT(getTAG() + "n2：---------- " + n2);

                    if (data[3] != 0) {
                        if (n2 == 1) {
                            // 显示平衡
                            ILog.testBT(getTAG() + "达到平衡：---------- " + m);

                            if (m == 101) {
                                tem = df.format(0);
                                tv_num.setText(tem);
                                showToast("测量错误");
                            } else {
                                tem = df.format(m);
                                tv_num.setText(tem);
                            }
                        }
                    }

                }
            }
        }
    }



    private void startTimer() {
        // 到时后关闭等待提示，已有体温时显示测量结束
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                pregnancyNoDialog.dismiss();

                if (!AndroidUtils.isEmpty(tv_num.getText().toString().trim())) { // 如果体温已经返回，就直接走上传页面
                    ILog.testBT(getTAG() + " : timer 数据上传了");
                    Message msg = new Message();
                    msg.what = 1;
                    timerHandler.sendMessage(msg);
                }

            }
        }, 300 * 1000); // 5分钟


    }

    /**
     * Hides the begin-test panel and shows the finished panel that holds the finish button.
     */
    private void intLLVISIB() { // 显示结束
            ll_testover.setVisibility(View.VISIBLE);
            ll_begintest.setVisibility(View.GONE);
    }

    private void stopTimer() {
        if (timer != null) {
            ILog.testBT(getTAG() + " : timer 断开了");
            timer.cancel();
            timer = null;

        }
    }

    /**
     * Created during field initialization on the main thread, so its messages run on the UI
     * thread; only what = 1 is handled.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    intLLVISIB();
                    break;
            }
        }
    };


    private void showPregnancyNoDialog() {
        // The dialog is built once and reused on later tests. Its cancel button stops the test and
        // disconnects the shared device, and setCancelable(false) leaves cancel or the timer as
        // the only ways to close it.
        if (pregnancyNoDialog == null) {
            pregnancyNoDialog = new MyDialog(HealthTemActivity.this, "测量需要5分钟，请稍后...", getString(R.string.cancel), null, new MyDialog.OnListener() {
                @Override
                public void clickOk() {
                }

                @Override
                public void clickCancel() {
                    stopTest();
                    if (app.manager.cubicBLEDevice != null) { // 主动断开设备
                        app.manager.cubicBLEDevice.disconnectedDevice();
                    }
                }
            });
        }
        pregnancyNoDialog.setCancelable(false);
        pregnancyNoDialog.show();
    }

    private void hidePregnancyNoDialog() {
        if (pregnancyNoDialog != null) {
            if (pregnancyNoDialog.isShowing()) {
                pregnancyNoDialog.dismiss();
            }
        }
    }

    // 以下为扫描相关实现
    @Override
    public void RFstarBLEManageListener(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ILog.testBT(getTAG() + "*************正在搜索");

        ILog.testBT(getTAG() + "名称：" + device.getName() + "--地址：" + device.getAddress());

        // Devices with no advertised name are skipped. The first name containing BLT_MODT is kept
        // and the scan is stopped; if more matches arrive before the stop takes effect, only
        // list_device.get(0) is used.
        if (device.getName() == null) {
            return;
        }
        if (device.getName().indexOf("BLT_MODT") != -1) { // 这是体温计
            list_device.add(device);
            app.manager.stopScanBluetoothDevice();
        }
    }

    // scan
    @Override
    public void RFstarBLEManageStartScan() {
        ILog.testBT(getTAG() + "*************开始搜索");
        SettingInfo.get().reload();
        list_device.clear();
    }

    // scan
    @Override
    public void RFstarBLEManageStopScan() {
        ILog.testBT(getTAG() + "*************搜索完成");

        // An empty result starts another scan. Scanning therefore repeats until a thermometer is
        // found or isConnected turns true, since startScanBlue does nothing once connected.
        app.manager.isScanning = false;
        if (list_device.size() < 1) { // 没有设备
            startScanBlue(); // 进入搜索

        } else {
            connectDevice(list_device.get(0)); // 连接设备
        }
    }


    // 未连接时搜索设备
    private void startScanBlue() {
        if (!isConnected) {
            isScan = true;
            app.manager.setRFstarBLEManagerListener(this);
            app.manager.startScanBluetoothDevice(this); // 提交扫描
        }
    }

    // 连接设备
    private void connectDevice(BluetoothDevice device) {
        // Replaces the shared device object and registers this activity as its broadcast delegate,
        // so later connection and data events reach onReceive.
        app.manager.cubicBLEDevice = new CubicBLEDevice(app.getApplicationContext(), device);
        app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);

    }

    private void stopTest() {
        // Cleanup is tied to the connected state: the timer, waiting dialog and toast are handled
        // only for a live session.
        if (isConnected) { // 已连接时停止定时器并关闭等待提示
            isConnected = false;
            stopTimer();
            hidePregnancyNoDialog();
            showToast(res.getString(R.string.toast_connect_dis)); // 连接断开
            iv_isconnected.setBackgroundResource(R.drawable.bluetooth_off);
        }
    }



    private void sendTestNotification() {
        showPregnancyNoDialog();
        // Writes the command to characteristic 2a21 of service ffe0. app.manager.cubicBLEDevice
        // must be non-null here, which holds on the GATT-connected path and whenever isConnected
        // was true.
        app.manager.cubicBLEDevice.writeValue("ffe0", "2a21", sendToDeviceVscale()); // 发送测量指令
        startTimer();// 启定时器
    }

    private byte[] sendToDeviceVscale() {
        data[0] = (byte) 0xfe;
        data[1] = (byte) 0xfd;
        data[2] = (byte) 0xaa;
        data[3] = (byte) 0xa0;
        data[4] = (byte) 0x0d;
        data[5] = (byte) 0x0a;
        return data;
    }

    // 显示dialog指引
    private void showGuideDialog() {
        // A new dialog is built on every tap; mdialog keeps only the latest one, and onStop
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 绑定自定义dialog布局
        View v = View.inflate(this, R.layout.dialog_guide_tem,null);
        // 获取确认按钮
        Button bt_dialog_confirm = (Button) v.findViewById(R.id.bt_dialog_confirm_tem);

        bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == bt_dialog_confirm) {
                    mdialog.dismiss();
                }
            }
        });

        builder.setView(v);
        mdialog = builder.create();
        mdialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without BLE support the screen stays open and only a toast explains why.
        if (!app.manager.hasBle) { // 不支持BLE
            showToast(res.getString(R.string.tips_no_bluetooth));
            return;
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
        // Leaving the screen ends the timer and waiting dialog, but the device link stays open
        // until onDestroy.
        stopTest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ILog.testBT(getTAG() + "体温计 finish");
        hideProgressDialog();
        // The scan listener is removed first so late scan callbacks no longer reach this activity.
        // The shared device is then disconnected and set to null, so the next screen starts
        // without a stale connection.
        app.manager.setRFstarBLEManagerListener(null);
        if (app.manager.isScanning) {
            isScan = false;
            app.manager.stopScanBluetoothDevice();
        }

        if (app.manager.cubicBLEDevice != null) {
            app.manager.cubicBLEDevice.disconnectedDevice();
            app.manager.cubicBLEDevice = null;
        }
    }

    private void upDataToNet() {
        // Sends the reading with fixed sourceType "2" and status "1", and a createTime stamp built
        // from getDateTwo(). Response code 1000 means success and closes the screen; an unparsable
        // response is only logged, with no toast.
        String url = HostProfile.getInstance().getGarneraHealthPath() + "/sysUserTemperatures/insertSelective";
        SimpleRequestParams params = new SimpleRequestParams();
        params.put("userId", userId);
        params.put("temperature", tem + "");
        params.put("sourceType", "2");
        params.put("status", "1");
        params.put("createTime", DateTimeUtils.dateToStamp(getDateTwo()));
        params.put("archiveId", LogonState.get().getArchiveId());

        httpPost(url, params, new SimpleResponseHandler(this) {
            @Override
            protected void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 1000) { // 成功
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
            protected void onError(int i, Throwable throwable) {
                showToast(R.string.tips_add_timeout);
            }
        });


    }



    @Override
    protected void onStartTest() {
        // Only when requestEnable returns false does this go on: it scans if no device is
        // connected, otherwise it measures.
        if (!app.manager.requestEnable(this)) {
            if (!isConnected) {
                showToast(R.string.tips_search_device, 5);
                startScanBlue();

            } else { // 执行测量
                sendTestNotification();
            }

        }

    }

    // 蓝牙开启，提示
    @Override
    public void onBlueToothOpen() {
        // A quick repeat skips only the toast; the scan still starts.
        if (!isFastDoubleClick()) {
            showToast(R.string.tips_search_device, 5);
        }
        startScanBlue(); // 进入搜索
    }

    @Override
    public void onBlueToothStop() {
        showToast(getResources().getString(R.string.tips_open_bluetooth));
    }



}
