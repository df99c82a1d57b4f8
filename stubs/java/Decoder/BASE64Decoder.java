// Stand-in for Decoder.BASE64Decoder (a copy of sun.misc.BASE64Decoder, not on Maven Central):
// decodes Base64 text with java.util.Base64's MIME decoder (line breaks allowed).
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
