/*
 * Computes MD5 digests with MessageDigest and formats them as 32 lower-case hex characters. The
 * string and file methods share digest creation and hex formatting.
 */
package com.chinamobile.mcloud.base.api.patch.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex: of a string (UTF-8) or of a file's content (null when it can't be
 * read).
 */
public final class MD5 {

    private MD5() {
    }

    public static String getMD5String(String s) {
        if (s == null) return null;
        // A new digest for every call, so concurrent callers never share MessageDigest state.
        MessageDigest md = newDigest();
        return hex(md.digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMD5File(String path) {
        if (path == null) return null;
        MessageDigest md = newDigest();
        try (InputStream in = new FileInputStream(path)) {
            // Reads in 8 KB chunks, so a large file is hashed without being held in memory, and
            // only the n bytes actually read go into the digest.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            // A missing or unreadable file gives null rather than a digest of part of the file.
            return null;
        }
        return hex(md.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high and then the low four bits of each byte; masking with 0xf undoes
            // sign extension, e.g. byte -1 becomes "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
