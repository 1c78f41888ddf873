/*
 * Extracts every entry of a zip archive into a target directory, streaming each file through one
 * shared 8 KB buffer. The constructor only stores the two paths, and unzip does all the work. Any
 * I/O error ends the run and returns false, and files written before the error are left in place.
 */
package qzyd.speed.nethelper.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件到目标目录
 */
public class ZipUnPack {

    private final String zipFile;
    private final String location;

    public ZipUnPack(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /** @return 解压成功 */
    public boolean unzip() {
        try {
            File root = new File(location);
            // The canonical root is the reference for the containment test below, so '..' segments
            // and links in the root itself are resolved first.
            String rootPath = root.getCanonicalPath();
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            try {
                ZipEntry ze;
                byte[] buffer = new byte[8192];
                while ((ze = zin.getNextEntry()) != null) {
                    File out = new File(root, ze.getName());
                    // Entries whose resolved path falls outside the root, such as a name starting
                    // with '../', are skipped rather than written.
                    if (!out.getCanonicalPath().startsWith(rootPath)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        out.mkdirs();
                    } else {
                        // Parent directories are created because archives may list a file before,
                        // or without, its directory entry.
                        out.getParentFile().mkdirs();
                        OutputStream fout = new FileOutputStream(out);
                        try {
                            int n;
                            // A read returns -1 at the end of the current entry, not at the end of
                            // the whole archive.
                            while ((n = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, n);
                            }
                        } finally {
                            fout.close();
                        }
                    }
                    zin.closeEntry();
                }
            } finally {
                zin.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
