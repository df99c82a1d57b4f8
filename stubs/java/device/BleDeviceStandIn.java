// Common part of the Bluetooth LE device stand-ins (scales, glucose meter, blood-pressure cuffs,
// thermometer): the device side of a GATT link. A device has a name it advertises, a table of
// services and characteristics (16-bit UUIDs as the app writes them, e.g. "fff0"), takes the
// commands the phone writes, and sends frames on a characteristic: a frame becomes the
// characteristic's value (what a read returns) and is notified when the phone has subscribed to it.
// Whoever plays the phone's radio connects a Link and passes on writes, subscriptions and reads.
package device;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class BleDeviceStandIn {
    /** Characteristic properties, the values of BluetoothGattCharacteristic.PROPERTY_*. */
    public static final int READ = 0x02;
    public static final int WRITE = 0x08;
    public static final int NOTIFY = 0x10;

    /** The phone's end of the link: every frame sent, and whether it is notified. */
    public interface Link {
        void sent(String characteristic, byte[] frame, boolean notified);
    }

    private final String name;
    private final String address;
    /** service -> (characteristic -> properties) */
    private final Map<String, Map<String, Integer>> services = new LinkedHashMap<String, Map<String, Integer>>();
    private final Map<String, byte[]> values = new HashMap<String, byte[]>();
    private final Set<String> subscribed = new HashSet<String>();
    private Link link;

    protected BleDeviceStandIn(String name, String address) {
        this.name = name;
        this.address = address;
    }

    protected void characteristic(String service, String characteristic, int properties) {
        Map<String, Integer> chars = services.get(service);
        if (chars == null) {
            chars = new LinkedHashMap<String, Integer>();
            services.put(service, chars);
        }
        chars.put(characteristic, properties);
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    public Map<String, Map<String, Integer>> services() {
        return services;
    }

    // ---------------------------------------------------------------- the phone's side

    public void connected(Link link) {
        this.link = link;
        subscribed.clear();
    }

    public void disconnected() {
        link = null;
        subscribed.clear();
    }

    /** The phone wrote the client configuration descriptor of a characteristic. */
    public void subscribe(String characteristic, boolean on) {
        if (on) {
            subscribed.add(characteristic);
        } else {
            subscribed.remove(characteristic);
        }
    }

    /** The phone wrote a value (a command) to a characteristic. */
    public void write(String characteristic, byte[] value) {
        onCommand(characteristic, value);
    }

    /** The value a read returns: the last frame sent on it, empty before the first. */
    public byte[] read(String characteristic) {
        byte[] v = values.get(characteristic);
        return v == null ? new byte[0] : v.clone();
    }

    // ---------------------------------------------------------------- the device's side

    protected abstract void onCommand(String characteristic, byte[] value);

    /** Sends a frame: stored as the characteristic's value, notified if subscribed. */
    protected void send(String characteristic, byte[] frame) {
        values.put(characteristic, frame.clone());
        if (link != null) {
            link.sent(characteristic, frame.clone(), subscribed.contains(characteristic));
        }
    }

    /** True when value starts with the given bytes. */
    protected static boolean startsWith(byte[] value, int... head) {
        if (value == null || value.length < head.length) {
            return false;
        }
        for (int i = 0; i < head.length; i++) {
            if ((value[i] & 0xFF) != head[i]) {
                return false;
            }
        }
        return true;
    }

    protected static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** Writes value as an unsigned big-endian 16-bit field at index. */
    protected static void u16(byte[] frame, int index, int value) {
        frame[index] = (byte) (value >> 8);
        frame[index + 1] = (byte) value;
    }

    /** Tenths of a value, rounded: 55.3 -> 553. */
    protected static int tenths(double value) {
        return (int) Math.round(value * 10);
    }
}
