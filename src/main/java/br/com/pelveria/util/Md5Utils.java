/*
 * Hashes text with MD5 and renders the 16-byte digest as 32 lowercase hex characters, two per
 * byte, through a lookup table.
 */
package br.com.pelveria.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash MD5.
 */
public final class Md5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Utils() {
        super();
    }

    /**
     * MD5 do texto (bytes UTF-8) em hexadecimal minúsculo, 32 caracteres. Null gives null.
     */
    public static String generate(String value) {
        if (value == null) {
            return null;
        }
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            // MD5 always yields 16 bytes, so this holds 32 characters.
            final char[] result = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The shift keeps the byte's sign, so the mask brings the high nibble into 0-15:
                // byte 0xAB (-85) gives index 10, then 11 below, making "ab".
                result[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                result[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(result);
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(ex);
        }
    }
}
