// Stand-in for the phone camera (android.hardware.Camera preview): it produces the NV21 preview
// frames that MipcaActivityCapture decodes, either showing a QR code of a given text (drawn with
// zxing's QRCodeWriter) or an empty white field.
package device;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public final class CameraStandIn {
    /** The usual preview size of a phone camera. */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    private static final byte WHITE = (byte) 235;
    private static final byte BLACK = (byte) 16;
    /** Chroma of a grey picture. */
    private static final byte NO_COLOUR = (byte) 128;

    private CameraStandIn() {
    }

    /** A WIDTH x HEIGHT frame with a QR code of text. */
    public static byte[] qrFrame(String text) {
        return qrFrame(text, WIDTH, HEIGHT);
    }

    /** An NV21 frame (luma plane, then interleaved VU) with a QR code of text in its middle. */
    public static byte[] qrFrame(String text, int width, int height) {
        int size = Math.min(width, height) * 3 / 4;
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("text does not fit a QR code", e);
        }
        byte[] frame = blankFrame(width, height);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = BLACK;
                }
            }
        }
        return frame;
    }

    /** A WIDTH x HEIGHT frame with nothing to scan. */
    public static byte[] blankFrame() {
        return blankFrame(WIDTH, HEIGHT);
    }

    /** An NV21 frame of a plain white field: no code in it. */
    public static byte[] blankFrame(int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, WHITE);
        Arrays.fill(frame, width * height, frame.length, NO_COLOUR);
        return frame;
    }
}
