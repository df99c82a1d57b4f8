// Stand-in for the "iFM" fetal-heart-rate monitor, a classic Bluetooth (SPP serial) device that
// FragmentRecordFhrZD finds by discovery and service/fhr/BluetoothService reads: once connected it
// streams one 3-byte frame per beat count, 55 AA rate (beats per minute, unsigned), with line noise
// between frames that holds no 55 AA header. When the probe loses the heartbeat it sends rate 0.
package device;

public final class FhrMonitor {
    public static final String NAME = "iFM-FHR01";
    public static final String ADDRESS = "0C:B2:B7:70:00:07";

    private FhrMonitor() {
    }

    /** The bytes the monitor sends for these rates, each preceded by a little noise. */
    public static byte[] frames(int... rates) {
        byte[] out = new byte[rates.length * 5];
        for (int i = 0; i < rates.length; i++) {
            out[i * 5] = 0x00;
            out[i * 5 + 1] = 0x55;
            out[i * 5 + 2] = 0x55;
            out[i * 5 + 3] = (byte) 0xAA;
            out[i * 5 + 4] = (byte) rates[i];
        }
        return out;
    }

    /** The frame for a lost heartbeat. */
    public static byte[] lostSignal() {
        return frames(0);
    }
}
