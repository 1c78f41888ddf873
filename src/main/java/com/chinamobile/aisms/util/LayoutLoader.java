package com.chinamobile.aisms.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Card layout files (downloaded with the templates into the SDK folder, else the ones shipped in the
 * assets under aisms/), and the SDK's file paths.
 */
public class LayoutLoader {

    private static final String ROOT = "aisms";

    public static String getRootPath() {
        return new File(Environment.getExternalStorageDirectory(), ROOT).getPath();
    }

    public static File getLayoutDir(Context context) {
        return new File(context.getFilesDir(), ROOT + "/layouts");
    }

    /** Path of an MMS part saved by the SDK: [files]/aisms/[folder]/[partId]_[partName]. */
    public static String getPartFilePath(Context context, String folder, String partId, String partName) {
        File dir = new File(context.getFilesDir(), ROOT + "/" + folder);
        return new File(dir, partId + "_" + partName).getPath();
    }

    /** The layout JSON of that name, or null. */
    public static String load(String layoutName, Context context) {
        if (layoutName == null) {
            return null;
        }
        try {
            File downloaded = new File(getLayoutDir(context), layoutName + ".json");
            InputStream in = downloaded.exists() ? new FileInputStream(downloaded)
                    : context.getAssets().open(ROOT + "/" + layoutName + ".json");
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
