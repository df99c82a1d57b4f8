// Stand-in for the BLT Bluetooth blood-pressure cuff (HealthBloodPressureActivity and
// HealthHeartRateActivity find it by a name containing "BLT_WBP"). Service fff0, one characteristic
// fff4 for both ways: the phone writes the start command AA 06 78 00 01 00 00 7F and subscribes; when
// the measurement ends the cuff notifies the 10-byte result frame
// AA 0A 29 00 00 systolic diastolic 00 pulse sum (byte 2 = 0x29 marks a result; sum of bytes 1-8).
// A failed measurement ends with the same frame holding 0 values.
package device;

public class BltCuff extends BleDeviceStandIn {
    public static final String SERVICE = "fff0";
    public static final String DATA = "fff4";

    private boolean measuring;

    public BltCuff(String name) {
        super(name, "0C:B2:B7:50:00:05");
        characteristic(SERVICE, DATA, WRITE | NOTIFY);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    /** The measurement started by the phone ends with this result. */
    public void measured(int systolic, int diastolic, int pulse) {
        if (!measuring) {
            return;
        }
        measuring = false;
        byte[] f = bytes(0xAA, 0x0A, 0x29, 0, 0, systolic, diastolic, 0, pulse, 0);
        for (int i = 1; i < 9; i++) {
            f[9] += f[i];
        }
        send(DATA, f);
    }

    /** The measurement fails: a result frame with 0 values. */
    public void fail() {
        measured(0, 0, 0);
    }

    @Override
    protected void onCommand(String characteristic, byte[] value) {
        if (DATA.equals(characteristic) && startsWith(value, 0xAA, 0x06, 0x78)) {
            measuring = true;
        }
    }
}
