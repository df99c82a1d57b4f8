/*
 * Couples the app's Bluetooth code to device models through Robolectric shadows. add registers an
 * LE device with an interceptor, so the app's connectGatt lands in connect. connect builds the
 * device's GATT table, wraps the app's callback in DeviceSide and brings the link up on the main
 * looper. From then on, device frames come back as values and notifications, and the app's writes
 * and subscriptions reach the device. links is shared by connect, remove and DeviceSide, while the
 * classic half keeps one device, which discover reports and serial feeds.
 */
package com.garnera.u_smile_garnera.devices;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.garnera.u_smile_garnera.app.App;
import com.garnera.u_smile_garnera.bluetooth.MyBluetoothManager;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import device.BleDeviceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's Bluetooth under Robolectric (SDK 35 callbacks), joining the device stand-ins of
 * stubs/java/device to the app: LE devices in range advertise to the running LE scans; a GATT
 * connection gets the device's services, passes the app's writes and subscriptions to it and its
 * frames back as reads and notifications. A classic device is found by discovery and talks through
 * Robolectric's (one) Bluetooth socket.
 */
final class Radio {
    /**
     * The standard Client Characteristic Configuration descriptor, which carries the app's
     * notification switch.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Application app;
    final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<BleDeviceStandIn, BluetoothDevice> inRange = new LinkedHashMap<>();
    /**
     * Holds a device only from the moment its link comes up until it goes down.
     */
    private final Map<BleDeviceStandIn, BluetoothGatt> links = new LinkedHashMap<>();
    private BluetoothDevice classic;

    /** A phone with Bluetooth LE, switched on; the app's manager is made as App.onCreate makes it. */
    Radio(Application app) {
        this.app = app;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        ((App) app).manager = new MyBluetoothManager(app);
    }

    // ---------------------------------------------------------------- Bluetooth LE

    /** Brings an LE device into range. */
    void add(BleDeviceStandIn d) {
        BluetoothDevice bd = adapter.getRemoteDevice(d.address());
        shadowOf(bd).setName(d.name());
        // The interceptor runs when the app calls connectGatt on this device, and it receives the
        // GATT object the app gets back.
        shadowOf(bd).setGattConnectionInterceptor(gatt -> connect(d, gatt));
        inRange.put(d, bd);
    }

    /** Each device in range advertises once to every running LE scan. */
    void advertise() {
        // Iterates over a copy because the app may stop its scan from inside onLeScan. Every
        // device gets the same RSSI of -60 and a blank scan record.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            for (BluetoothDevice d : inRange.values()) {
                scan.onLeScan(d, -60, new byte[62]);
            }
        }
    }

    boolean scanning() {
        return !shadowOf(adapter).getLeScanCallbacks().isEmpty();
    }

    /** The device is switched off: the link drops and it no longer advertises. */
    void remove(BleDeviceStandIn d) {
        inRange.remove(d);
        // The link is removed first, so DeviceSide's disconnect handling finds no entry and does
        // not call disconnected a second time.
        BluetoothGatt gatt = links.remove(d);
        d.disconnected();
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(d.address());
        }
    }

    /** A GATT connection of the app to d: its services, then the link comes up. */
    private void connect(BleDeviceStandIn d, BluetoothGatt gatt) {
        ShadowBluetoothGatt sg = shadowOf(gatt);
        Map<String, BluetoothGattCharacteristic> chars = new LinkedHashMap<>();
        // services() maps each short service UUID to its characteristics' short UUIDs and property
        // bits, and those bits become the characteristic's properties.
        for (Map.Entry<String, Map<String, Integer>> s : d.services().entrySet()) {
            BluetoothGattService service = new BluetoothGattService(uuid(s.getKey()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (Map.Entry<String, Integer> c : s.getValue().entrySet()) {
                BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(c.getKey()), c.getValue(),
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                // A notifying characteristic needs the CCC descriptor so the app can write its
                // subscription, and the shadow must be allowed to notify.
                if ((c.getValue() & BleDeviceStandIn.NOTIFY) != 0) {
                    ch.addDescriptor(new BluetoothGattDescriptor(CCC,
                            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                    sg.allowCharacteristicNotification(ch);
                }
                // Starts with the device's current value, so a read before any frame still returns
                // something.
                ch.setValue(d.read(c.getKey()));
                service.addCharacteristic(ch);
                chars.put(c.getKey(), ch);
            }
            sg.addDiscoverableService(service);
        }
        BluetoothGattCallback appSide = sg.getGattCallback();
        sg.setGattCallback(new DeviceSide(d, appSide));
        // The post makes the link come up only after connectGatt has returned to the app. Only
        // then is the link recorded and the device told it is connected.
        main.post(() -> {
            links.put(d, gatt);
            // The device reports each frame as a short characteristic UUID, its bytes and whether
            // it is notified. The value is always stored, so a later read returns it. Only a
            // notified frame reaches the app, on a later main-looper turn, and it goes straight to
            // the app's callback rather than through DeviceSide.
            d.connected((characteristic, frame, notified) -> {
                BluetoothGattCharacteristic ch = chars.get(characteristic);
                ch.setValue(frame);
                if (notified) {
                    main.post(() -> appSide.onCharacteristicChanged(gatt, ch, frame));
                }
            });
            sg.notifyConnection(d.address());
        });
    }

    private static UUID uuid(String shortUuid) {
        // Expands a 16-bit UUID into the Bluetooth base UUID: "2902" becomes
        // 00002902-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    private static String shortUuid(UUID uuid) {
        // The inverse of uuid: it takes characters 4 to 7, so the UUID above gives back "2902".
        return uuid.toString().substring(4, 8);
    }

    /** Between the stack and the app's callback: the device sees what the app writes. */
    private final class DeviceSide extends BluetoothGattCallback {
        private final BleDeviceStandIn d;
        private final BluetoothGattCallback app;

        DeviceSide(BleDeviceStandIn d, BluetoothGattCallback app) {
            this.d = d;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // links.remove returns non-null only once per link, so a device already dropped by
            // remove is not told twice.
            if (newState == BluetoothProfile.STATE_DISCONNECTED && links.remove(d) != null) {
                d.disconnected();
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // The value is copied before the app's callback, which may set a new value on the
            // shared characteristic. The device gets the bytes actually written, and only after
            // the app has seen the write complete.
            byte[] value = ch.getValue().clone();
            app.onCharacteristicWrite(g, ch, status);
            main.post(() -> d.write(shortUuid(ch.getUuid()), value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Both values are read before the app's callback for the same reason. Any value except
            // the disable one counts as subscribing.
            boolean on = !Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            String ch = shortUuid(descriptor.getCharacteristic().getUuid());
            app.onDescriptorWrite(g, descriptor, status);
            // Only the CCC descriptor counts as a subscription; writes to any other descriptor
            // reach the app alone.
            if (CCC.equals(descriptor.getUuid())) {
                main.post(() -> d.subscribe(ch, on));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            app.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }
    }

    // ---------------------------------------------------------------- classic Bluetooth

    /** Brings a classic device into range. */
    void addClassic(String name, String address) {
        classic = adapter.getRemoteDevice(address);
        shadowOf(classic).setName(name);
    }

    /** A running discovery finds the classic device in range. */
    void discover() {
        // Does nothing unless the app has started discovery and a classic device was added. Each
        // call reports the device again.
        if (adapter.isDiscovering() && classic != null) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, classic)
                    .putExtra(BluetoothDevice.EXTRA_NAME, classic.getName()));
        }
    }

    /** The serial link to the classic device: what it sends goes in here. */
    OutputStream serial() throws IOException {
        // Opens a socket for the Serial Port Profile UUID. Whatever the test writes to the
        // returned stream is what the app reads from its socket.
        BluetoothSocket socket = classic.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        return shadowOf(socket).getInputStreamFeeder();
    }
}
