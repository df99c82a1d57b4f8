// Stand-in for the Bioland Bluetooth blood-glucose meter (HealthBloodSugarActivity finds it by a
// name containing "Bioland"). Service 1000: the phone subscribes to 1002 and writes the 11-byte
// command 5A 0B 05 yy MM dd HH mm 9F 00 00 (a header and the phone's clock) to 1001. The meter
// answers on 1002:
//  - the first command after connecting with a 16-byte information frame
//    55 10 00 + model and serial number + sum of bytes 0-14, after which the phone sends the
//    command again;
//  - a measured blood sample with the 14-byte result frame
//    55 0E 03 yy MM dd HH mm 00 + glucose in mg/dL (bytes 9-10, low byte first) + 00 00 + sum of
//    bytes 0-12 (the clock fields are those of the last command);
//  - a failed test (strip used, too little blood) with an 8-byte error frame
//    55 08 04 code 00 00 00 sum.
// A command after the information frame repeats the last result, if there is one.
package device;

public class BiolandMeter extends BleDeviceStandIn {
    public static final String SERVICE = "1000";
    public static final String COMMAND = "1001";
    public static final String DATA = "1002";
    /** Error code of the error frame: too little blood on the strip. */
    public static final int ERROR_TOO_LITTLE_BLOOD = 0x02;

    private boolean greeted;
    private final byte[] clock = new byte[5];
    private byte[] last;

    public BiolandMeter(String name) {
        super(name, "0C:B2:B7:30:00:03");
        characteristic(SERVICE, COMMAND, WRITE);
        characteristic(SERVICE, DATA, READ | NOTIFY);
    }

    /** A blood sample was measured: glucose in mg/dL (mmol/L x 18). */
    public void measure(int mgPerDl) {
        byte[] f = new byte[14];
        f[0] = 0x55;
        f[1] = 0x0E;
        f[2] = 0x03;
        System.arraycopy(clock, 0, f, 3, 5);
        f[9] = (byte) mgPerDl;
        f[10] = (byte) (mgPerDl >> 8);
        last = withSum(f);
        send(DATA, last);
    }

    /** The test failed with one of the ERROR_ codes. */
    public void fail(int code) {
        send(DATA, withSum(bytes(0x55, 0x08, 0x04, code, 0, 0, 0, 0)));
    }

    @Override
    public void connected(Link link) {
        super.connected(link);
        greeted = false;
    }

    @Override
    protected void onCommand(String characteristic, byte[] value) {
        if (!COMMAND.equals(characteristic) || value.length != 11 || !startsWith(value, 0x5A, 0x0B, 0x05)) {
            return;
        }
        System.arraycopy(value, 3, clock, 0, 5);
        if (!greeted) {
            greeted = true;
            send(DATA, withSum(bytes(0x55, 0x10, 0x00, 'B', 'G', 'M', '-', '1', '0', '4', 0, 0, 0x12, 0x34, 0x56, 0)));
        } else if (last != null) {
            send(DATA, last);
        }
    }

    /** Puts the sum of the other bytes into the last byte. */
    private static byte[] withSum(byte[] f) {
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i] & 0xFF;
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }
}
