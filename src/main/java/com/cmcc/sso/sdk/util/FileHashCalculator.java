/*
 * Streams the file through the digest in 8 KB chunks, so memory use does not grow with file size,
 * and try-with-resources closes the stream on every path, including failures.
 */
package com.cmcc.sso.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a file's content as lower-case hex; "" when the file cannot be read.
 */
final class FileHashCalculator {

    private FileHashCalculator() {
    }

    static String getFileHash(File f) {
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking turns the signed byte into 0 to 255, so each byte gives exactly two hex
                // digits and 32 bytes give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
