/*
 * Small file helpers. One reads a text asset into a string, one deletes a regular file, one copies
 * a stream into a file and closes both ends, and one forwards opening the bus app to
 * AppActionUtil.
 */
package qzyd.speed.bmsh.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File helpers: JSON from the assets, deleting and writing files.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The text of assets/fileName ("" when it can't be read).
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            // Read as UTF-8 line by line. readLine strips the line breaks, so the lines are joined
            // with no separator, which keeps JSON valid.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // A read error keeps whatever was read before it, so the result may be partial rather
            // than "".
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only a regular file is deleted: a directory or a missing path gives false.
        return file.isFile() && file.delete();
    }

    /**
     * Copies in 8 KB chunks. Both streams are closed in finally, so the caller's inputStream
     * cannot be reused, even when the copy fails.
     */
    public static void writeStreamToFile(InputStream inputStream, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            inputStream.close();
        }
    }

    /**
     * Opens the bus app (installs the bundled one first when it is missing).
     */
    public static void openBusApp(Context context) {
        AppActionUtil.openBusApp(context);
    }
}
