// Stand-in for the BLT_MODT Bluetooth thermometer (HealthTemActivity finds it by a name containing
// "BLT_MODT"). Service ffe0: the phone writes the start command FE FD AA A0 0D 0A to 2a21 and
// subscribes to ffe1; the thermometer then notifies 8-byte frames on ffe1 while it measures:
// FE FD 01 status t-low t-high 0D 0A, the temperature in hundredths of a degree (bytes 4-5, low byte
// first), status bit 2 set once the reading is stable. A probe error is sent as the value 101.00.
// A read of ffe1 returns the last frame.
package device;

public class ModtThermometer extends BleDeviceStandIn {
    public static final String SERVICE = "ffe0";
    public static final String DATA = "ffe1";
    public static final String COMMAND = "2a21";
    private static final int STABLE = 0x04;

    private boolean measuring;

    public ModtThermometer(String name) {
        super(name, "0C:B2:B7:60:00:06");
        characteristic(SERVICE, DATA, READ | NOTIFY);
        characteristic(SERVICE, COMMAND, WRITE);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    /** The temperature while measuring (not stable yet). */
    public void rising(double celsius) {
        frame(celsius, 0x01);
    }

    /** The final, stable temperature. */
    public void stable(double celsius) {
        frame(celsius, 0x01 | STABLE);
    }

    /** The probe failed: the error value 101.00. */
    public void probeError() {
        frame(101.0, 0x01 | STABLE);
    }

    private void frame(double celsius, int status) {
        if (!measuring) {
            return;
        }
        int v = (int) Math.round(celsius * 100);
        send(DATA, bytes(0xFE, 0xFD, 0x01, status, v, v >> 8, 0x0D, 0x0A));
    }

    @Override
    protected void onCommand(String characteristic, byte[] value) {
        if (COMMAND.equals(characteristic) && startsWith(value, 0xFE, 0xFD, 0xAA, 0xA0)) {
            measuring = true;
        }
    }
}
