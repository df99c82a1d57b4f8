/*
 * Drives a body-fat-scale test screen. The test button calls getLocationPermission, and
 * onStartTest turns on Bluetooth and starts a scan. The first device whose name contains "icomon"
 * is wrapped in the shared app.manager.cubicBLEDevice, with this activity as its broadcast
 * delegate. GATT events then reach onReceive: on service discovery it writes a fixed command to
 * ffb0/ffb1 and, one second later, turns on notifications on ffb2. Each 20-byte ffb2 packet
 * updates weight or adc, reruns every ICBodyFatAlgorithms metric with the fixed height, age and
 * sex, and prints the results. isConnected and isScan gate the button and scan callbacks, and
 * onDestroy releases the shared device.
 */
package com.garnera.u_smile_garnera.activity.health;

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
import android.widget.TextView;

import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.bluetooth.BLEDevice;
import com.garnera.u_smile_garnera.bluetooth.CubicBLEDevice;
import com.garnera.u_smile_garnera.bluetooth.MyBluetoothManager;
import com.garnera.u_smile_garnera.listener.BlueToothStateListener;
import com.garnera.u_smile_garnera.utils.ArithUtils;
import com.garnera.u_smile_garnera.utils.DateTimeUtils;
import com.garnera.u_smile_garnera.utils.ILog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TESTActivity extends HttpSupportBaseActivity implements View.OnClickListener, Runnable,
        MyBluetoothManager.RFStarManageListener, BLEDevice.RFStarBLEBroadcastReceiver, BlueToothStateListener {
    private String userId;
    //日期控件
    private TextView text_date;
    //当前蓝牙是否连接
    private boolean isConnected = false;
    /**
     * Set true in onDestroy and false in onStartTest; nothing else in this class reads it.
     */
    private boolean isRestartU = false;
    private ImageView iv_isconnected;
    private TextView text_lanyatips;
    //扫描蓝牙设备相关标识
    private boolean isScan = false;

    /**
     * Candidates found by the current scan; only the entry at index 0 is ever connected.
     */
    private List<BluetoothDevice> list_device;

    private App app;
    private Handler handler;
    private Dialog mdialog;

    private BlueToothStateListener mBlueToothStateListener;
    //icomon体脂称相关参数
    private int height = 160;
    private int age = 24;
    /**
     * Stays 0.0 until the first weight packet arrives, and the metrics are computed with that
     * value until then.
     */
    private double weight;
    /**
     * Impedance reading for the algorithms; it stays 0 until an A6 packet arrives.
     */
    private int adc = 0;
    private int sex = 2;
    private double BMI;
    private double BodyFatPercent;
    private double SubcutaneousFatPercent;
    private double VisceralFat;
    private double BMR;
    private double BoneMass;
    private int PhysicalAge = 0;
    private double Protein;
    private double SkeletalMuscle;
    private double MusclePercent;
    private double MoisturePercent;
    private String thin;
    //连接设备类型
    private int deviceType;
    //测量结果显示控件
    private TextView text_target_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keepScreenLongLight and getTitleLayout come from HttpSupportBaseActivity; the layout is
        // set in initView, after the title is hidden.
        keepScreenLongLight(true);
        app = (App) getApplication();

        setActionBar();
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setContentView(R.layout.activity_test_layout);
        // onActivityResult reaches onBlueToothOpen and onBlueToothStop through this reference, so
        // those calls land on this same activity.
        mBlueToothStateListener = this;
        //初始化蓝牙存储结构
        list_device = new ArrayList<BluetoothDevice>();
        findViewById(R.id.img_data_left).setOnClickListener(this);
        findViewById(R.id.bt_test).setOnClickListener(this);
        //初始化日期控件
        text_date = findViewById(R.id.text_date);
        String dateTime = DateTimeUtils.getCurrDate("yyyy-MM-dd");
        text_date.setText("测量  " + dateTime);
        //设置测量结果控件
        text_target_num = findViewById(R.id.text_target_num);
        //设置蓝牙连接指示控件
        iv_isconnected = findViewById(R.id.iv_isconnected);
        //设置蓝牙连接文本提示控件
        text_lanyatips = findViewById(R.id.text_lanyatips);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data_left:
                finish();
                break;
            case R.id.bt_test:
                if (isConnected) {
                    sendTestNotifaction(); //开始测量
                }
                // The permission request runs on every press, whether or not the test command was
                // just sent.
                getLocationPermission(true);
                break;
        }
    }

    private void setActionBar() {
        getTitleLayout().setVisibility(View.GONE);

    }

    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(new Date());
    }

    private String getDatetime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return sdf.format(new Date());
    }

    /**
     * Posts the current HH:mm:ss to handler as message 100 once a second, until an
     * InterruptedException ends the loop. handler must be non-null before this runs on a thread.
     */
    @Override
    public void run() {
        try {
            while (true) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

                String time = sdf.format(new Date());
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
        // RESULT_OK for any request code starts the scan through onBlueToothOpen.
        if (resultCode == RESULT_OK) {

            mBlueToothStateListener.onBlueToothOpen();
        }
        // A cancel only shows the open-Bluetooth tip when the request code is not 47. The next
        // check compares the result code with 47 and finishes the screen.
        if (resultCode == RESULT_CANCELED && requestCode != 47) {

            mBlueToothStateListener.onBlueToothStop();

        }
        if (resultCode == 47) {
            finish();
        }
    }

    //ffb0 ffb1 向体脂秤发送数据
    private void sendTestNotifaction() {
        //1.先弹出测量对话框
        startTestsDialog();
        // Shows the test dialog first, then writes the fixed command to characteristic ffb1 of
        // service ffb0. app.manager.cubicBLEDevice must already be set by connectDevice.
        if (deviceType == 0) {
            app.manager.cubicBLEDevice.writeValue("ffb0", "ffb1", sendToYRE());
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // With no BLE hardware, only the toast is shown; nothing else in onResume runs.
        if (!app.manager.hasBle) {
            showToast(getString(R.string.tips_no_bluetooth));

            return;
        }

    }

    @Override
    public void onReceive(Context context, Intent intent, String devAddr, String uuid) {

        final String action = intent.getAction();
        if ("com.garnera.balance.service.ACTION_GATT_CONNECTED".equals(action)) {

            showToast(getString(R.string.toast_connect_OK));

            // A connect event closes any dialog left open and stops the scan. Clearing isScan
            // makes a late stop-scan callback return before it tries to connect again.
            if (mdialog != null) {
                mdialog.dismiss();
                mdialog = null;
            }
            isConnected = true;
            isScan = false;
            app.manager.stopScanBluetoothDevice();
            ILog.testBT(getTAG() + "---------- 连接完成");

            //设置连接标识
            iv_isconnected.setBackground(context.getResources().getDrawable(R.mipmap.icon_bluetooth_on));
            //设置连接文本描写
            text_lanyatips.setText("已连接");

        } else if ("com.garnera.balance.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            // stopTest clears isConnected and the icon, then this branch sets its own icon and
            // text.
            stopTest();
            //设置连接标识
            iv_isconnected.setBackground(context.getResources().getDrawable(R.mipmap.icon_bluetooth_off));
            //设置连接文本描写
            text_lanyatips.setText("未连接");
            showToast(R.string.toast_connect_dis);

            ILog.testBT(getTAG() + "---------- 连接断开");
        } else if ("com.garnera.balance.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            if (app.manager.cubicBLEDevice != null) {
                //1.发送开始测量指令
                sendTestNotifaction();

                // The ffb2 notification is turned on one second after the command write, on a
                // Handler created on the thread that runs onReceive.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ILog.testBT(getTAG() + "********蓝牙通知操作");

                        //2.再开启通知
                        if (deviceType == 0) {
                            app.manager.cubicBLEDevice
                                    .setNotification("ffb0", "ffb2", true);
                        }
                    }
                }, 1000);

            }

        } else if ("com.garnera.balance.service.ACTION_DATA_AVAILABLE".equals(action)) {
            // Any incoming data marks the link as connected again, even after onStop cleared the
            // flag.
            isConnected = true;
            ILog.testBT(getTAG() + " : uuid = " + uuid);

            // Only data from the ffb2 characteristic is parsed; other characteristics are just
            // logged.
            if (uuid.contains("ffb2") && deviceType == 0) {
                parseYREData(intent);

            }
        }

    }

    /**
     * Decodes one notification packet into weight or adc, then recomputes and shows all metrics
     * from the current field values.
     */
    private void parseYREData(Intent intent) {
        final byte[] temp_data = intent
                .getByteArrayExtra("com.garnera.balance.service.EXTRA_DATA");
        //显示接收到的具体内容
        printDataHex(temp_data);
        final StringBuilder stringBuilder = new StringBuilder(temp_data.length);
        for (byte byteChar : temp_data)
            stringBuilder.append(String.format("%02X", byteChar));
        String log = stringBuilder.toString();
        ILog.testBT(getTAG() + "---log= " + log);

        // Packets of any length other than 20 bytes are only logged.
        if (temp_data.length == 20) {
            // An A5 in byte 0 or byte 1 marks a weight packet. Hex characters 4 to 12 are bytes 2
            // to 5, read as a big-endian int, and only the low 18 bits are kept. For example,
            // bytes 00 00 EA 60 give 60000, and 60000 / 1000 rounds to 60.0 kg; 00 04 EA 60 also
            // gives 60.0 because bit 18 is masked off.
            if (temp_data[0] == (byte) 0xA5 || temp_data[1] == (byte) 0xA5) {
                String data = log.substring(4, 12);
                BigInteger bigint = new BigInteger(data, 16);
                int c = bigint.intValue();
                double w = (double) (c & 0x3ffff);
                BigDecimal bigDecimal = new BigDecimal(w / 1000.0);
                // Rounds to one decimal place, half up.
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                weight = bigDecimal.doubleValue();
                ILog.testBT(getTAG() + "---weight= " + weight);
            } else if (log.contains("A6")) {
                String data = log.substring(4, 8);
                BigInteger bigint = new BigInteger(data, 16);
                adc = bigint.intValue();
                adc = adc & 0x3ffff;
                ILog.testBT(getTAG() + "---adc = " + adc);
            }

            // Runs for every 20-byte packet, even one matching neither branch, using the latest
            // weight and adc with the CN algorithm type and normal people type.
            BMI = ICBodyFatAlgorithms.getBMI(weight, height, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            BodyFatPercent = ICBodyFatAlgorithms.getBodyFatPercent(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            SubcutaneousFatPercent = ICBodyFatAlgorithms.getSubcutaneousFatPercent(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            VisceralFat = ICBodyFatAlgorithms.getVisceralFat(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            BMR = ICBodyFatAlgorithms.getBMR(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            BoneMass = ICBodyFatAlgorithms.getBoneMass(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            PhysicalAge = ICBodyFatAlgorithms.getPhysicalAge(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            Protein = ICBodyFatAlgorithms.getProtein(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            SkeletalMuscle = ICBodyFatAlgorithms.getSkeletalMuscle(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            MusclePercent = ICBodyFatAlgorithms.getMusclePercent(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            MoisturePercent = ICBodyFatAlgorithms.getMoisturePercent(weight, height, age, adc, sex, ICBodyFatAlgorithms.ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeCN, ICBodyFatAlgorithms.ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal);
            // Must come after BMI and SubcutaneousFatPercent are set, because thin is derived from
            // both.
            calculateThin();
            text_target_num.setText("体重：" + weight + " kg " + "\n" +
                    "height：" + height + "\n" + "age：" + age + "\n" + "adc：" + adc + "\n"
                    + "sex：" + sex + "\n" + "身体指数BMI：" + BMI + "\n" + "体脂率BodyFatPercent:" + BodyFatPercent + "\n" + "皮下脂肪率SubcutaneousFatPercent:" + SubcutaneousFatPercent + "\n" + "内脏脂肪率VisceralFat:" + VisceralFat + "\n" + "肌肉率MusclePercent:" + MusclePercent + "\n"
                    + "基础代谢率BMR:" + BMR + "\n" + "骨重BoneMass:" + BoneMass + " kg " + "\n" + "水分率MoisturePercent:" + MoisturePercent + "\n" + "身体年龄PhysicalAge:" + PhysicalAge + "岁" + "\n" +
                    "蛋白率Protein:" + Protein + "\n" + "骨骼肌率SkeletalMuscle:" + SkeletalMuscle + "\n" + "thin:" + thin + "\n" + "结束~");
        }
    }

    //由皮下脂肪率与BMI计算thin值：(1 - 皮下脂肪率%) * BMI
    private void calculateThin() {
        DecimalFormat df = new DecimalFormat("##.0");
        // For example, subcutaneous fat 20 and BMI 23.4 give 0.8 * 23.4 = 18.72, formatted as
        // "18.7". With the "##.0" pattern a value below 1, such as 0.5, prints as ".5".
        thin = df.format(ArithUtils.mul(ArithUtils.sub(1.0, SubcutaneousFatPercent * 0.01), BMI));
        ILog.x(getTAG() + " : thin  = " + thin);
    }

    /**
     * Turns each pair of hex characters into one byte, high nibble first, so "1a" gives 0x1A. An
     * odd trailing character is ignored. Characters outside lowercase 0-9a-f map to -1, which ORs
     * set bits into the result byte.
     */
    public static byte[] hexStringToByte(String hex) {
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        char[] chars = hex.toCharArray();
        for (int j = 0; ; j++) {
            if (j >= len)
                return result;
            int high = toByte(chars[(j * 2)]);
            int low = toByte(chars[(j * 2 + 1)]);
            result[j] = ((byte) (low | high << 4));
        }
    }

    private static byte toByte(char c) {
        return (byte) "0123456789abcdef".indexOf(c);
    }

    /**
     * 完整性验证（CRC16，多项式0x1021），返回高低字节互换后的结果
     */
    public int integrityCheck(byte[] data) {
        // Runs MSB-first with initial value 0xFFFF. Each step compares the top register bit,
        // shifted to 0x80, with the current data bit; when they differ, the register is shifted
        // and XORed with 0x1021.
        int crc = 0xFFFF;
        for (byte item : data) {
            int value = byteToInt(item);
            for (int bit = 0; bit < 8; bit++) {
                if ((((crc & 0x8000) >> 8) ^ (value << bit) & 0x80) == 0) {
                    crc <<= 1;
                } else {
                    crc = crc << 1 ^ 0x1021;
                }
            }
        }
        // Bits above 16 build up in crc but never affect the low 16, which are all the mask keeps.
        // The two low bytes are swapped: for the ASCII bytes "123456789" the register ends at
        // 0x29B1, and this returns 0xB129.
        return (crc << 8 | crc >> 8 & 0xff) & 0xffff;
    }

    /**
     * Big-endian split: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] inttobyte(int i) {
        byte[] b = new byte[4];
        b[0] = (byte) (0xff & (i >> 24));
        b[1] = (byte) (0xff & (i >> 16));
        b[2] = (byte) (0xff & (i >> 8));
        b[3] = (byte) (0xff & i);
        return b;
    }

    //以十六进制打印蓝牙收到的字节数组
    public void printDataHex(byte[] data) {
        final StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data)
            stringBuilder.append(String.format("0x%02X ", byteChar));
        String hex = stringBuilder.toString();
        ILog.testBT(getTAG() + "---蓝牙的字节数组为= " + hex);
    }

    //原地反转字节数组
    public byte[] reverse(byte[] data) {
        // Changes the array passed in and returns that same array, not a copy.
        for (int i = 0; i < data.length / 2; i++) {
            byte temp = data[i];
            data[i] = data[data.length - 1 - i];
            data[data.length - 1 - i] = temp;
        }
        return data;
    }

    //合并两个字节数组
    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * Reads the byte as unsigned: (byte) 0xA5, which is -91, gives 165.
     */
    public static int byteToInt(byte b) {
        return b & 0xff;
    }

    //向体脂秤发送的指令
    private byte[] sendToYRE() {
        // A new 8-byte array is built on every call, so callers may change the result.
        byte[] hello = new byte[]{(byte) 0xAC, (byte) 0x20, (byte) 0xFB, (byte) 0x01, (byte) 0x18, (byte) 0xAA, (byte) 0xCC, (byte) 0x8A};
        return hello;
    }


    /**
     * Closes the test dialog on every call. The connected flag, toast and off icon change only if
     * a connection was marked, which keeps repeated calls from toasting again.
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
        // Clears only the local flag and UI. The BLE link held in app.manager stays open until
        // onDestroy.
        stopTest();
        super.onStop();
    }


    @Override
    public void onDestroy() {
        isRestartU = true;
        // Unregisters first so that stopping the scan does not call back into this finishing
        // activity. The shared device is then disconnected and nulled, so the next screen starts
        // without it.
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


    private void showGuideDialog() {
        // The dialog is stored in mdialog, so a connect event or onPause also closes it and clears
        // the field.
        AlertDialog.Builder buildershow = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_guide_bp, null);
        Button bt_dialog_confirm = view.findViewById(R.id.bt_dialog_confirm_bp);

        bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == bt_dialog_confirm) {
                    mdialog.dismiss();

                }

            }
        });

        buildershow.setView(view);
        mdialog = buildershow.create();
        mdialog.show();
    }


    @Override
    public void onPause() {

        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onStartTest() {
        isRestartU = false;
        // When requestEnable returns false, the scan starts at once. Otherwise the scan waits for
        // onActivityResult to report RESULT_OK and call onBlueToothOpen.
        boolean enableRequested = app.manager.requestEnable(this);
        if (!enableRequested) {
            showToast(R.string.tips_search_device, 5);

            startScanBlue();
        }
    }

    @Override
    public void onBlueToothOpen() {
        showToast(R.string.tips_search_device, 5);

        startScanBlue();

    }

    @Override
    public void onBlueToothStop() {
        showToast(getResources().getString(R.string.tips_open_bluetooth));
    }

    /*#**********************************搜索设备*/

    /**
     * 开始搜索
     */
    @Override
    public void RFstarBLEManageStartScan() {
        ILog.testBT(getTAG() + "*************开始搜索");

        if (!isScan) {
            return;
        }

        // The list is cleared only for a scan this screen started, so old candidates are not
        // reconnected.
        list_device.clear();
    }

    /**
     * 搜索停止
     */
    @Override
    public void RFstarBLEManageStopScan() {
        ILog.testBT(getTAG() + "*************搜索完成");
        // Resets the manager's flag, which onDestroy reads to decide whether a scan still needs
        // stopping.
        app.manager.isScanning = false;

        if (!isScan) {
            return;
        }
        // With no candidate found, scanning starts again. This repeats until a device matches or
        // isScan turns false.
        if (list_device.size() < 1) {
            startScanBlue();
            return;
        }

        connectDevice(list_device.get(0));

    }

    @Override
    public void RFstarBLEManageListener(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ILog.testBT(getTAG() + "*************正在搜索");
        ILog.testBT(getTAG() + "名称：" + device.getName() + "--地址：" + device.getAddress());

        // Nameless devices are skipped. The name match is a case-sensitive substring test.
        if (device.getName() == null) {
            return;
        }
        if (device.getName().indexOf("icomon") != -1) {
            deviceType = 0;
            list_device.add(device);
            // The first match stops the scan; once the scan stops, RFstarBLEManageStopScan
            // connects to list_device entry 0.
            app.manager.stopScanBluetoothDevice();
            ILog.testBT(getTAG() + "********连接icomon");
            return;
        }

    }

    private void startScanBlue() {
        // Does nothing while a connection is marked. It registers this activity for scan callbacks
        // before scanning starts.
        if (!isConnected) {
            isScan = true;

            app.manager.setRFstarBLEManagerListener(TESTActivity.this);

            app.manager.startScanBluetoothDevice(TESTActivity.this);
        }
    }

    private void connectDevice(BluetoothDevice mdevice) {
        // Replaces the shared device in app.manager. The GATT events handled in onReceive come
        // back through the delegate set here.
        app.manager.cubicBLEDevice = new CubicBLEDevice(
                app.getApplicationContext(), mdevice);

        app.manager.cubicBLEDevice
                .setBLEBroadcastDelegate(TESTActivity.this);

    }


}
