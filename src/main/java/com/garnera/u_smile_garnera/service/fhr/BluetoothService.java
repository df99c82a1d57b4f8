/*
 * Runs a classic Bluetooth link on its own thread. Callers bind, set the device and callback, then
 * call start; LinkThread connects over RFCOMM, reports success or failure, then reads bytes and
 * reports each heart rate. Reading continues until the stream ends or cancel closes the socket.
 * The cancelled flag keeps a cancelled link silent, while a lost link reports its failure and
 * clears reading.
 */
package com.garnera.u_smile_garnera.service.fhr;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garnera.u_smile_garnera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 胎心仪（经典蓝牙 SPP）连接：在线程中连接所选设备并持续读取，胎心率通过 Callback.dispInfor 送出，
 * 连接状态通过 Callback.dispServiceStatus 送出（字符串为 service_get_socket_ok / service_get_socket_fail /
 * service_read_data_fail）。回调在工作线程中调用。
 * 数据帧：0x55 0xAA 之后一个字节为胎心率（次/分，无符号）。
 */
public class BluetoothService extends Service {

    /**
     * The standard Serial Port Profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int HEAD_1 = 0x55;
    private static final int HEAD_2 = 0xAA;

    private final IBinder binder = new BluetoothBinder();
    private BluetoothDevice device;
    /**
     * Volatile because the link thread reads callback and writes reading while other threads set
     * or poll them.
     */
    private volatile Callback callback;
    private volatile boolean reading;
    private LinkThread linkThread;

    public class BluetoothBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    public interface Callback {
        /** 胎心率 */
        void dispInfor(String infor);

        /** 连接状态 */
        void dispServiceStatus(String status);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        cancel();
        super.onDestroy();
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** 连接并开始读取（已有连接时先断开） */
    public synchronized void start() {
        // setBluetoothDevice must have been called before this, since the new thread connects to
        // that device.
        cancel();
        linkThread = new LinkThread(device);
        linkThread.start();
    }

    /** 断开连接，停止读取；被取消的连接不再报告状态 */
    public synchronized void cancel() {
        if (linkThread != null) {
            // Closing the socket makes a connect or read in progress throw IOException. The
            // cancelled flag, set before the close, keeps that thread from reporting.
            linkThread.cancel();
            linkThread = null;
        }
        reading = false;
    }

    /** 是否已连接并在读取数据 */
    public boolean getReadingStatus() {
        return reading;
    }

    private void sendStatus(int resId) {
        Callback c = callback;
        if (c != null) {
            c.dispServiceStatus(getString(resId));
        }
    }

    private void sendInfor(String infor) {
        Callback c = callback;
        if (c != null) {
            c.dispInfor(infor);
        }
    }

    private class LinkThread extends Thread {
        private final BluetoothDevice target;
        private volatile BluetoothSocket socket;
        private volatile boolean cancelled;

        LinkThread(BluetoothDevice target) {
            this.target = target;
        }

        @Override
        public void run() {
            InputStream in;
            try {
                socket = target.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                in = socket.getInputStream();
            } catch (IOException e) {
                closeSocket();
                if (!cancelled) {
                    sendStatus(R.string.service_get_socket_fail);
                }
                return;
            }
            // Covers a cancel that arrived while connect was finishing: the socket is closed here
            // and nothing is reported.
            if (cancelled) {
                closeSocket();
                return;
            }
            reading = true;
            sendStatus(R.string.service_get_socket_ok);
            try {
                int last = -1;
                int b;
                // Bytes 0x12 0x55 0xAA 0x8C send "140". last is reset after each frame, so the
                // rate byte is never taken as the start of a header, while 0x55 0x55 0xAA is still
                // found because each 0x55 becomes last. read returns 0 to 255, so the rate is
                // unsigned.
                while ((b = in.read()) != -1) {
                    if (last == HEAD_1 && b == HEAD_2) {
                        int fhr = in.read();
                        if (fhr == -1) {
                            break;
                        }
                        sendInfor(String.valueOf(fhr));
                        last = -1;
                    } else {
                        last = b;
                    }
                }
            } catch (IOException e) {
                // 读取中断
            }
            closeSocket();
            // An ended stream and a read error both arrive here and report a read failure, unless
            // the link was cancelled.
            if (!cancelled) {
                reading = false;
                sendStatus(R.string.service_read_data_fail);
            }
        }

        void cancel() {
            cancelled = true;
            closeSocket();
        }

        private void closeSocket() {
            // Read once into a local because socket is volatile and can be assigned by the link
            // thread while cancel runs on another thread.
            BluetoothSocket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
