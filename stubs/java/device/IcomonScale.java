// Stand-in for the icomon Bluetooth body-fat scale (HealthWeightActivity and TESTActivity find it by
// a name containing "icomon"). Service ffb0: the phone writes the start command
// AC 20 FB 01 18 AA CC 8A to ffb1 and subscribes to ffb2; while someone stands on the scale it then
// notifies two 20-byte frames: AC A5 + weight in grams (bytes 2-5, low 18 bits), then AC A6 +
// the impedance in ohms (bytes 2-3); the other bytes are 0. The body values are worked out on the
// phone from these two. The error case: the scale measures the impedance but no stable weight (the
// weight frame carries 0 g).
package device;

public class IcomonScale extends BleDeviceStandIn {
    public static final String SERVICE = "ffb0";
    public static final String COMMAND = "ffb1";
    public static final String DATA = "ffb2";

    private boolean started;
    private int grams = -1;
    private int impedance;

    public IcomonScale(String name) {
        super(name, "0C:B2:B7:20:00:02");
        characteristic(SERVICE, COMMAND, WRITE);
        characteristic(SERVICE, DATA, NOTIFY);
    }

    /** Someone steps on: weight in kg and the impedance of the body in ohms. */
    public void stepOn(double weight, int ohms) {
        grams = (int) Math.round(weight * 1000);
        impedance = ohms;
        measure();
    }

    /** Someone steps on but the weight does not settle: a 0 g weight frame, then the impedance. */
    public void stepOnUnsteadily(int ohms) {
        stepOn(0, ohms);
    }

    @Override
    public void subscribe(String characteristic, boolean on) {
        super.subscribe(characteristic, on);
        measure();
    }

    @Override
    protected void onCommand(String characteristic, byte[] value) {
        if (COMMAND.equals(characteristic) && startsWith(value, 0xAC, 0x20, 0xFB, 0x01)) {
            started = true;
            measure();
        }
    }

    /** Sends the two frames once the scale was started and someone is on it. */
    private void measure() {
        if (!started || grams < 0) {
            return;
        }
        byte[] w = new byte[20];
        w[0] = (byte) 0xAC;
        w[1] = (byte) 0xA5;
        w[2] = (byte) (grams >> 24);
        w[3] = (byte) (grams >> 16);
        w[4] = (byte) (grams >> 8);
        w[5] = (byte) grams;
        byte[] z = new byte[20];
        z[0] = (byte) 0xAC;
        z[1] = (byte) 0xA6;
        u16(z, 2, impedance);
        send(DATA, w);
        send(DATA, z);
    }
}
