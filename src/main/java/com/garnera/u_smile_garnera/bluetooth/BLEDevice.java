/*
 * Wraps one BLE GATT connection: the constructor starts connecting, the connect event asks for
 * service discovery, and discovery opens a queue of reads, writes and notification switches that
 * run one at a time. System callbacks arrive on a Bluetooth thread and are reposted to the main
 * looper. There each is checked against the current gatt, so events from a closed connection are
 * dropped. Any disconnect clears the queue and closes gatt, so connecting again needs a new
 * instance.
 */
package com.garnera.u_smile_garnera.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedList;
import java.util.UUID;

/**
 * 一个BLE设备的GATT连接：创建即连接，连上后发现服务；连接、断开、发现服务、收到数据都以 Intent
 * 在主线程交给 RFStarBLEBroadcastReceiver。读写/通知操作排队，一次只进行一个，服务发现后才开始执行。
 */
public class BLEDevice {

    private static final String TAG = "BLEDevice";

    private static final String ACTION_GATT_CONNECTED = "com.garnera.balance.service.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "com.garnera.balance.service.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.garnera.balance.service.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.garnera.balance.service.ACTION_DATA_AVAILABLE";
    private static final String EXTRA_DATA = "com.garnera.balance.service.EXTRA_DATA";

    /** Client Characteristic Configuration 描述符 0x2902 */
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothDevice device;
    /**
     * Null once either disconnect path has closed the connection. Callbacks compare their gatt
     * argument with this field, so nulling it silences every late event.
     */
    private BluetoothGatt gatt;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Events that arrive before this is set are dropped. All events are posted to the main looper,
     * so when construction and this call happen in the same main-thread step, none is missed.
     */
    private RFStarBLEBroadcastReceiver delegate;

    /**
     * Operations added before discovery wait here. A started operation has already been removed,
     * so the head is always the next one to run.
     */
    private final LinkedList<GattOperation> operations = new LinkedList<>();
    private boolean servicesReady; // 服务已发现，可执行操作
    private boolean busy; // 有操作等待回调

    public BLEDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect false makes one direct connection attempt. On API 23 and later,
            // TRANSPORT_LE keeps a dual-mode device from being reached over classic Bluetooth.
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, gattCallback);
        }
    }

    public void setBLEBroadcastDelegate(RFStarBLEBroadcastReceiver delegate) {
        this.delegate = delegate;
    }

    /** 主动断开并释放连接；之后不再回调。 */
    public void disconnectedDevice() {
        // The delegate is cleared first, so the listener gets no disconnect event for a disconnect
        // the caller asked for. gatt is nulled so that callbacks already posted are ignored.
        delegate = null;
        operations.clear();
        servicesReady = false;
        busy = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /** 写特征值（排队执行） */
    protected void writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, final byte[] value) {
        // The value is put on the characteristic only when this operation starts. Two writes
        // queued to the same characteristic therefore each send their own bytes.
        enqueue(new GattOperation(serviceUuid, characteristicUuid) {
            @Override
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                characteristic.setValue(value);
                return gatt.writeCharacteristic(characteristic);
            }
        });
    }

    /** 读特征值（排队执行），结果以 ACTION_DATA_AVAILABLE 送出 */
    protected void readCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        enqueue(new GattOperation(serviceUuid, characteristicUuid) {
            @Override
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                return gatt.readCharacteristic(characteristic);
            }
        });
    }

    /** 开关通知：本地登记并写 0x2902 描述符（排队执行） */
    protected void setCharacteristicNotification(UUID serviceUuid, UUID characteristicUuid, final boolean enable) {
        enqueue(new GattOperation(serviceUuid, characteristicUuid) {
            @Override
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // This only makes the local stack deliver onCharacteristicChanged; the descriptor
                // write below is what tells the device to send. Notification is chosen when the
                // characteristic supports it, otherwise indication: a characteristic with only
                // PROPERTY_INDICATE gets ENABLE_INDICATION_VALUE. A missing 0x2902 descriptor
                // makes start return false, and the operation is skipped.
                gatt.setCharacteristicNotification(characteristic, enable);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_UUID);
                if (descriptor == null) {
                    return false;
                }
                if (!enable) {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                return gatt.writeDescriptor(descriptor);
            }
        });
    }

    private void enqueue(GattOperation operation) {
        // After a disconnect, new operations are dropped silently instead of waiting for a
        // connection.
        if (gatt == null) {
            return;
        }
        operations.add(operation);
        nextOperation();
    }

    private void nextOperation() {
        // Android runs one GATT request at a time. A new operation starts only after the previous
        // one's callback has cleared busy, and never before discovery.
        if (busy || !servicesReady || gatt == null) {
            return;
        }
        while (!operations.isEmpty()) {
            GattOperation operation = operations.poll();
            BluetoothGattService service = gatt.getService(operation.serviceUuid);
            BluetoothGattCharacteristic characteristic = service == null ? null
                    : service.getCharacteristic(operation.characteristicUuid);
            // An operation whose service or characteristic is absent, or whose start returned
            // false, is logged and skipped, and the loop moves on, so one bad UUID does not stall
            // the queue.
            if (characteristic != null && operation.start(gatt, characteristic)) {
                busy = true;
                return;
            }
            Log.w(TAG, "GATT 操作未能开始，跳过：" + operation.serviceUuid + " / " + operation.characteristicUuid);
        }
    }

    // 以下回调都在主线程执行
    private void operationDone() {
        // Reached from the write, descriptor-write and read callbacks. Notifications never
        // complete an operation.
        busy = false;
        nextOperation();
    }

    private void handleConnected() {
        // The connected event goes out before discovery is requested, so the listener always sees
        // connected before services discovered.
        broadcast(new Intent(ACTION_GATT_CONNECTED), "");
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    private void handleDisconnected() {
        // Queued operations are discarded, not replayed, and the nulled gatt makes enqueue drop
        // later requests.
        operations.clear();
        servicesReady = false;
        busy = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        broadcast(new Intent(ACTION_GATT_DISCONNECTED), "");
    }

    private void handleServicesDiscovered() {
        // Reached only on GATT_SUCCESS; the waiting operations start through the nextOperation
        // call below.
        servicesReady = true;
        broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED), "");
        nextOperation();
    }

    private void onData(String characteristicUuid, byte[] value) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, value);
        broadcast(intent, characteristicUuid);
    }

    private void broadcast(Intent intent, String characteristicUuid) {
        if (delegate != null) {
            // Data events carry the UUID from UUID.toString, which is lowercase, so compare it in
            // lowercase or through UUID.fromString.
            delegate.onReceive(context, intent, device.getAddress(), characteristicUuid);
        }
    }

    // 系统回调在蓝牙线程，转到主线程；只处理当前这个 gatt 的事件
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores events from a gatt that disconnectedDevice or handleDisconnected has
                    // already closed.
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        handleConnected();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        handleDisconnected();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt && status == BluetoothGatt.GATT_SUCCESS) {
                        handleServicesDiscovered();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Completes the operation whatever the status, so a failed write still lets the next
            // one run.
            postDone(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            postDone(g);
        }

        // API 33 起系统调用带 value 的版本，更早的系统调用旧版本
        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            postRead(g, characteristic, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            postRead(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            postData(g, characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            postData(g, characteristic, characteristic.getValue());
        }
    };

    private void postDone(final BluetoothGatt g) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (g == gatt) {
                    operationDone();
                }
            }
        });
    }

    private void postRead(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, final int status) {
        final String uuid = characteristic.getUuid().toString();
        // Copied on the Bluetooth thread because the characteristic's stored value can change
        // before the main-thread runnable runs.
        final byte[] data = value == null ? null : value.clone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (g != gatt) {
                    return;
                }
                // A failed read hands out no data but still completes the operation.
                if (status == BluetoothGatt.GATT_SUCCESS && data != null) {
                    onData(uuid, data);
                }
                operationDone();
            }
        });
    }

    private void postData(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        final String uuid = characteristic.getUuid().toString();
        final byte[] data = value == null ? null : value.clone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Notifications never touch busy or the queue.
                if (g == gatt && data != null) {
                    onData(uuid, data);
                }
            }
        });
    }

    /** 排队的操作，服务发现后才按 UUID 找特征值 */
    private abstract static class GattOperation {
        final UUID serviceUuid;
        final UUID characteristicUuid;

        GattOperation(UUID serviceUuid, UUID characteristicUuid) {
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
        }

        /** true：已发出，等待系统回调 */
        abstract boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    /**
     * 接收设备事件：intent 的 action 为连接/断开/发现服务/收到数据，数据在 EXTRA_DATA（byte[]）。
     */
    public interface RFStarBLEBroadcastReceiver {
        void onReceive(Context context, Intent intent, String deviceAddress, String characteristicUuid);
    }
}
