/*
 * Turns a text into its MD5 digest as 32 lower-case hex characters, two per byte.
 */
package com.chinamobile.mcloud.contact.module.account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One-way encoding of a password for the login request: MD5, lower-case hex.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encrypt(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x on a byte prints negative values as their unsigned form, e.g. -1 gives "ff", so
            // each byte is exactly two characters.
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // On any failure the input comes back unchanged; a null text fails in getBytes and
            // returns null.
            return text;
        }
    }
}
