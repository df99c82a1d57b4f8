// Stand-in for the YRE Bluetooth blood-pressure cuff (HealthBloodPressureActivity and
// HealthHeartRateActivity find it by a name containing "Bluetooth"). Service fff0: the phone writes
// the start command FD FD FA 05 0D 0A to fff2 and subscribes to fff1; the cuff then pumps and, when
// the measurement ends, notifies on fff1 either the 8-byte result
// FD FD FC systolic diastolic pulse 0D 0A (mmHg, mmHg, beats per minute) or the 6-byte error frame
// FD FD FD code 0D 0A (ERROR_LOW_BATTERY = 0x0B, other codes: the measurement failed).
package device;

public class YreCuff extends BleDeviceStandIn {
    public static final String SERVICE = "fff0";
    public static final String DATA = "fff1";
    public static final String COMMAND = "fff2";
    public static final int ERROR_LOW_BATTERY = 0x0B;
    /** The cuff lost the pulse (arm moved, cuff loose). */
    public static final int ERROR_MEASUREMENT = 0x0E;

    private boolean measuring;

    public YreCuff(String name) {
        super(name, "0C:B2:B7:40:00:04");
        characteristic(SERVICE, DATA, NOTIFY);
        characteristic(SERVICE, COMMAND, WRITE);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    /** The measurement started by the phone ends with this result. */
    public void measured(int systolic, int diastolic, int pulse) {
        finish(bytes(0xFD, 0xFD, 0xFC, systolic, diastolic, pulse, 0x0D, 0x0A));
    }

    /** The measurement started by the phone ends with an error code. */
    public void fail(int code) {
        finish(bytes(0xFD, 0xFD, 0xFD, code, 0x0D, 0x0A));
    }

    private void finish(byte[] frame) {
        if (measuring) {
            measuring = false;
            send(DATA, frame);
        }
    }

    @Override
    protected void onCommand(String characteristic, byte[] value) {
        if (COMMAND.equals(characteristic) && startsWith(value, 0xFD, 0xFD, 0xFA, 0x05)) {
            measuring = true;
        }
    }
}
