package com.chinamobile.mcloud.base.api.patch.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Local file facts used by the transfer code: existence, length, name, extension and type.
 */
public final class FileUtil {

    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "m4v"};

    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /**
     * The lower-case extension without the dot, or "" when there is none.
     */
    public static String getFileTypeString(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * The MIME type from the extension, or the any-type pattern when unknown.
     */
    public static String getFileMIME(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileTypeString(path));
        return type == null ? "*/*" : type;
    }

    public static boolean isImageType(String path) {
        return in(getFileTypeString(path), IMAGE);
    }

    public static boolean isVideoType(String path) {
        return in(getFileTypeString(path), VIDEO);
    }

    private static boolean in(String ext, String[] list) {
        for (String s : list) {
            if (s.equals(ext)) return true;
        }
        return false;
    }
}
