package com.chinamobile.mcloud.base.api.patch.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps to files.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Saves the bitmap as JPEG (PNG for a .png name) into dir/name, creating dir; false on failure.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null || name == null) return false;
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return false;
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
