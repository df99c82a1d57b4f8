/*
 * Hashes a string to MD5 and returns it as lowercase hex, two characters per digest byte, so the
 * result is always 32 characters.
 */
package com.garnera.u_smile_garnera.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of text, as the password fields are sent to the server.
 */
public class MD5 {

    /**
     * @return MD5 of the UTF-8 bytes of text as 32 lowercase hex characters
     */
    public static String md5s(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run; it is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF keeps negative bytes from sign-extending, so 0xF3 gives "f3" rather than
            // "fffffff3".
            String hex = Integer.toHexString(b & 0xFF);
            // Values below 0x10 give a single hex digit, so 0x0A is padded to "0a" to keep each
            // byte at two characters.
            if (hex.length() < 2) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
