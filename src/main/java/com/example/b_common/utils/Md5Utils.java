/*
 * Hashes a string with MD5 and writes the 16 digest bytes as hex.
 */
package com.example.b_common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * MD5 of the UTF-8 bytes, 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // High nibble first; masking handles negative bytes, and forDigit gives lower-case
                // letters, e.g. byte 0xAB gives "ab".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected; a null text throws
            // NullPointerException earlier.
            throw new IllegalStateException(e);
        }
    }
}
