// Stand-in for com.huawei.tep.utils.FileInfoUtil (vendor utility jar, not in tree): stat() of a path
// (modification time, inode) read through java.io / java.nio.
package com.huawei.tep.utils;

import java.io.File;

public final class FileInfoUtil {
    private FileInfoUtil() {
    }

    /** The file's info, or null when no file stands at the path. */
    public static FileInfo getFileInfo(String path) {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        long inode = 0;
        try {
            Object ino = java.nio.file.Files.getAttribute(f.toPath(), "unix:ino");
            if (ino instanceof Number) {
                inode = ((Number) ino).longValue();
            }
        } catch (Exception e) {
            // no unix attribute view on this file system: inode stays 0
        }
        return new FileInfo(f.getAbsolutePath(), f.lastModified(), inode);
    }

    public static class FileInfo {
        private final String path;
        private final long mtime;
        private final long iNode;

        public FileInfo(String path, long mtime, long iNode) {
            this.path = path;
            this.mtime = mtime;
            this.iNode = iNode;
        }

        public String getPath() {
            return path;
        }

        /** Last modification time in milliseconds. */
        public long getMtime() {
            return mtime;
        }

        public long getModifyTime() {
            return mtime;
        }

        public long getiNode() {
            return iNode;
        }
    }
}
