/*
 * Turns text, encoded as UTF-8, or raw bytes into the 32-character lower-case hex form of their
 * MD5 digest.
 */
package com.calroro.samsung.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 digests.
 */
public class MD5 {

    public static String hexdigest(String text) {
        return hexdigest(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String hexdigest(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff passes the byte as an int from 0 to 255, so -1 prints as "ff"; %02x
                // pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
