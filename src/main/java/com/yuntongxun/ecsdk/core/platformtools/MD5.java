/*
 * Hashes a byte array with MD5 and returns 32 lower-case hex characters. Returns null for null
 * input or when the digest cannot be computed.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import java.security.MessageDigest;

/** MD5 digest as lower-case hex. */
public final class MD5 {

    public static String getMessageDigest(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff" and
                // each byte takes exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
