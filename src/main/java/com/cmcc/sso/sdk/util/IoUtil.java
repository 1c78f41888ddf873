package com.cmcc.sso.sdk.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, files and locks, ignoring null and close errors.
 */
public final class IoUtil {

    private IoUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.warn("close failed: " + e.getMessage());
            }
        }
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing more can be done with a resource that won't close
            }
        }
    }
}
