/*
 * Callback pair for the outcome of the request to turn Bluetooth on.
 */
package com.garnera.u_smile_garnera.listener;

/**
 * 蓝牙开关结果：用户在系统对话框中打开蓝牙（onBlueToothOpen）或拒绝（onBlueToothStop）。
 */
public interface BlueToothStateListener {

    void onBlueToothOpen();

    void onBlueToothStop();
}
