package com.cmcc.sso.dynamic;

import android.content.Context;

import com.cmcc.sso.sdk.util.IoUtil;
import com.cmcc.sso.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {
    /**
     * Copies a bundled resource into dir under assetName and returns its path, or null on any
     * failure. The resource is stored with ".jar" renamed to ".jaar" or ".so" to ".soo".
     */
    public static String copyAsset(Context context, String assetName, File dir) {
        String inAssetName = null;
        if (assetName.contains(".jar")) {
            inAssetName = assetName.replace(".jar", ".jaar");
        }
        
        // Checked last, so for a name containing both, only ".so" is replaced, e.g. "a.so" is read
        // as "a.soo".
        if (assetName.contains(".so")) {
            inAssetName = assetName.replace(".so", ".soo");
        }
        
        LogUtil.debug("input asset name: " + inAssetName);
        LogUtil.debug("output asset name: " + dir + "/" + assetName);
        
        String assetFile = "/assets/" + inAssetName;
        long assetLen = 0;
        InputStream in;
        try {
            in = AssetUtils.class.getResourceAsStream(assetFile);
            if (in == null) {
                LogUtil.warn("asset file not exist: " + assetFile);
                return null;
            } else {
                // available() is taken as the full resource length; both the reuse check and the
                // broken-file check rely on it.
                assetLen = in.available();
                LogUtil.debug("ASSET size: " + assetLen);
                IoUtil.close(in);
            }
        } catch (Exception e) {
            LogUtil.warn("open asset file failed: " + assetFile);
            e.printStackTrace();
            return null;
        }
        
        File dst = new File(dir, assetName);
        // A file of equal length is reused without rewriting; its content is not compared.
        if (dst.exists() && (assetLen == dst.length())) {
            LogUtil.debug("exists...");
            String dstFile = dst.getPath();
            return dstFile;
        }
        
        OutputStream out = null;
        try {
            in = AssetUtils.class.getResourceAsStream(assetFile);
            if (in == null) {
                LogUtil.warn("asset file doesn't exist: " + assetFile);
                return null;
            }
            
            out = new FileOutputStream(dst);
            copyStream(in, out);
            LogUtil.debug("copied file length: " + dst.length());
        } catch (Exception e) {
            LogUtil.error("copy " + assetName + " failed");
            e.printStackTrace();
            if (dst.exists()) {
                dst.delete();
            }
            return null;
        } finally {
            // Runs after success and after a caught failure; a length mismatch deletes the file
            // and this return overrides the result with null.
            IoUtil.close(in);
            IoUtil.close(out);
            if (dst.exists() && (assetLen != dst.length())) {
                LogUtil.warn("dst file is broken, deleting...");
                dst.delete();
                return null;
            }
        }
        
        String dstFile = dst.getPath();
        return dstFile;
    }

    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Stops on -1 or on a zero-byte read.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
