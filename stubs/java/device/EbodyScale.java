// Stand-in for the eBody Bluetooth body-composition scale (HealthWeightActivity finds it by a name
// containing "eBod"; "Electronic…" and "VScale" name other models of the same kind). Service fff0:
// the phone writes the user's profile FD 53 00 00 40 age height to fff3; the scale answers on fff4.
// Its frames (layout as utils/ParseUtil decodes them):
//  - 3 bytes FD 53 00, when someone steps on: "send me the profile";
//  - 20 bytes, the answer to a profile while someone is on the scale, worked out with it: 0 header CF | 1 user group | 2 age |
//    3 height cm | 4-5 weight x0.1 kg | 6-7 BMI x0.1 | 8-9 BMR kcal | 10 bone x0.1 kg |
//    11-12 body fat x0.1 % | 13 visceral fat level | 14-15 muscle x0.1 % | 16-17 water x0.1 % |
//    18 reserved | 19 XOR of bytes 0-18;
//  - the error frame, when the feet do not touch the electrodes: the same 20 bytes with only weight
//    and BMI, body fat FF F0 and the other body values 0.
// Before anyone has stepped on, fff4 holds nothing (a read returns an empty value).
package device;

public class EbodyScale extends BleDeviceStandIn {
    public static final String SERVICE = "fff0";
    public static final String PROFILE = "fff3";
    public static final String DATA = "fff4";

    private int age = -1;
    private int height = -1;
    /** The person on the scale; null while nobody is on it. */
    private double[] body;

    public EbodyScale(String name) {
        super(name, "0C:B2:B7:10:00:01");
        characteristic(SERVICE, PROFILE, WRITE);
        characteristic(SERVICE, DATA, READ | NOTIFY);
    }

    /**
     * Someone steps on: weight kg, body fat %, muscle %, water %, bone kg, visceral fat level and
     * BMR kcal as the scale measures them.
     */
    public void stepOn(double weight, double fat, double muscle, double water, double bone, int visceral, int bmr) {
        body = new double[]{weight, fat, muscle, water, bone, visceral, bmr};
        send(DATA, bytes(0xFD, 0x53, 0x00));
    }

    /** Someone steps on with socks on: only the weight can be measured. */
    public void stepOnWithoutContact(double weight) {
        body = new double[]{weight};
        send(DATA, bytes(0xFD, 0x53, 0x00));
    }

    public void stepOff() {
        body = null;
    }

    @Override
    protected void onCommand(String characteristic, byte[] value) {
        if (!PROFILE.equals(characteristic) || value.length != 7 || !startsWith(value, 0xFD, 0x53)) {
            return;
        }
        age = value[5] & 0xFF;
        height = value[6] & 0xFF;
        if (body != null) {
            send(DATA, result());
        }
    }

    private byte[] result() {
        byte[] f = new byte[20];
        f[0] = (byte) 0xCF;
        f[2] = (byte) age;
        f[3] = (byte) height;
        double weight = body[0];
        double m = height / 100.0;
        u16(f, 4, tenths(weight));
        u16(f, 6, height > 0 ? tenths(weight / (m * m)) : 0);
        if (body.length == 1) {
            f[11] = (byte) 0xFF;
            f[12] = (byte) 0xF0;
        } else {
            u16(f, 8, (int) body[6]);
            f[10] = (byte) tenths(body[4]);
            u16(f, 11, tenths(body[1]));
            f[13] = (byte) body[5];
            u16(f, 14, tenths(body[2]));
            u16(f, 16, tenths(body[3]));
        }
        for (int i = 0; i < 19; i++) {
            f[19] ^= f[i];
        }
        return f;
    }
}
