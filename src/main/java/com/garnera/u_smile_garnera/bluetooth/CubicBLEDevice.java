/*
 * Adds string-based wrappers that expand 16-bit UUIDs and pass them to BLEDevice's queued
 * operations. Reads, writes and notification switches therefore behave exactly as they do there.
 */
package com.garnera.u_smile_garnera.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.UUID;

/**
 * BLEDevice 的便捷用法：服务和特征值用 16 位短 UUID（如 "fff0"、"fff4"）指定。
 */
public class CubicBLEDevice extends BLEDevice {

    public CubicBLEDevice(Context context, BluetoothDevice device) {
        super(context, device);
    }

    public void writeValue(String serviceUUID, String characteristicUUID, byte[] value) {
        writeCharacteristic(fullUuid(serviceUUID), fullUuid(characteristicUUID), value);
    }

    public void readValue(String serviceUUID, String characteristicUUID) {
        readCharacteristic(fullUuid(serviceUUID), fullUuid(characteristicUUID));
    }

    public void setNotification(String serviceUUID, String characteristicUUID, boolean enable) {
        setCharacteristicNotification(fullUuid(serviceUUID), fullUuid(characteristicUUID), enable);
    }

    /** 16 位 UUID 展开为蓝牙基础 UUID */
    private static UUID fullUuid(String shortUuid) {
        // "fff4" becomes 0000fff4-0000-1000-8000-00805f9b34fb. The argument must be four hex
        // digits, or the result is not the expanded short UUID.
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }
}
