/*
 * Decides from a path's extension whether a file is gzipped on transfer, by matching the
 * lower-cased extension against a fixed set.
 */
package com.huawei.mcs.base.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File types worth gzip on transfer: text-like files. Pictures, audio, video and archives are
 * compressed already.
 */
public final class CompressTypes {
    private static final Set<String> TYPES = new HashSet<String>(Arrays.asList(
            "txt", "xml", "htm", "html", "json", "csv", "log", "ini", "doc", "xls", "ppt", "rtf", "vcf", "bmp"));

    private CompressTypes() {
    }

    public static boolean isCompressible(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // The dot must come after the last slash or backslash, so "dir.v1/readme" has no
        // extension; "notes.TXT" matches as "txt", while "file." gives an empty extension and no
        // match.
        if (dot < 0 || dot < slash) {
            return false;
        }
        return TYPES.contains(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}
