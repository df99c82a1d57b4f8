/*
 * Wraps the system BluetoothAdapter for one listener. requestEnable checks for Bluetooth or asks
 * the user to turn it on, and startScanBluetoothDevice runs a timed LE scan whose hits, start and
 * stop reach the listener on the main thread. A scan ends either by the 10-second timer or by an
 * explicit stopScanBluetoothDevice, and both go through the same stop path. cubicBLEDevice is a
 * shared slot that the pages set and read.
 */
package com.garnera.u_smile_garnera.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 蓝牙BLE管理：判断蓝牙是否可用/打开、限时扫描设备，并保存当前连接的设备（cubicBLEDevice）。
 * 扫描事件在主线程回调给 RFStarManageListener。
 */
public class MyBluetoothManager {

    /** 请求打开蓝牙的 requestCode（页面的 onActivityResult 只排除 47）。 */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final long SCAN_PERIOD = 10000; // 每次扫描 10 秒

    /** 设备支持 BLE */
    public boolean hasBle;
    /** 正在扫描 */
    public boolean isScanning;
    /** 当前连接的设备，各测量页面共用 */
    public CubicBLEDevice cubicBLEDevice;

    private final BluetoothAdapter bluetoothAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RFStarManageListener listener;

    public MyBluetoothManager(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system service or the adapter is missing; the scan methods then do
        // nothing, and requestEnable reports Bluetooth as off.
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        hasBle = bluetoothAdapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void setRFstarBLEManagerListener(RFStarManageListener listener) {
        this.listener = listener;
    }

    /**
     * false：蓝牙已打开，可以扫描；true：蓝牙未打开，已请求用户打开（结果回到 activity 的 onActivityResult）。
     */
    public boolean requestEnable(Activity activity) {
        // With no adapter this still returns true but starts no activity.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return false;
        }
        if (bluetoothAdapter != null) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
        return true;
    }

    /** 开始扫描，SCAN_PERIOD 后自动停止；正在扫描时重新开始。 */
    public void startScanBluetoothDevice(Context context) {
        if (bluetoothAdapter == null) {
            return;
        }
        // Restarting cancels the old timer so the new scan gets a full SCAN_PERIOD, and no stop
        // callback is sent for the scan being replaced. stopLeScan must get the same callback
        // object as startLeScan, which is why a single field is used.
        if (isScanning) {
            handler.removeCallbacks(stopRunnable);
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        isScanning = true;
        if (listener != null) {
            listener.RFstarBLEManageStartScan();
        }
        bluetoothAdapter.startLeScan(leScanCallback);
        handler.postDelayed(stopRunnable, SCAN_PERIOD);
    }

    /** 停止扫描并回调 RFstarBLEManageStopScan；未在扫描时不做任何事。 */
    public void stopScanBluetoothDevice() {
        if (!isScanning) {
            return;
        }
        isScanning = false;
        // On a manual stop, removing the timer keeps the old runnable from cutting a later scan
        // short.
        handler.removeCallbacks(stopRunnable);
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        if (listener != null) {
            listener.RFstarBLEManageStopScan();
        }
    }

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopScanBluetoothDevice();
        }
    };

    // 扫描结果来自蓝牙线程，转到主线程
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Results already posted when the scan stopped are dropped by the isScanning
                    // check.
                    if (isScanning && listener != null) {
                        listener.RFstarBLEManageListener(device, rssi, scanRecord);
                    }
                }
            });
        }
    };

    public interface RFStarManageListener {
        /** 扫描到设备 */
        void RFstarBLEManageListener(BluetoothDevice device, int rssi, byte[] scanRecord);

        /** 开始扫描 */
        void RFstarBLEManageStartScan();

        /** 扫描结束 */
        void RFstarBLEManageStopScan();
    }
}
