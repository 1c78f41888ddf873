/*
 * Loads a java.util.Properties set from a named file in the app's assets, returning an empty set
 * when the context is null, the name is empty, or reading fails.
 */
package com.huawei.sa.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AssetProperties {

    private AssetProperties() {
        
    }

    /**
     * Never returns null, so callers can query keys directly and only need to handle absent
     * values.
     */
    public static Properties loadProperties(Context context, String fileName) {
        Properties pro = new Properties();
        if (context != null && !TextUtils.isEmpty(fileName)) {
            InputStream is = null;
            try {
                is = context.getAssets().open(fileName);
                pro.load(is);
            } catch (IOException e) {
                AppLogger.logException(e);
            } finally {
                // The stream is closed in finally, so it is released whether load succeeded or
                // threw, and a failure to close is only logged.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        AppLogger.logException(e);
                    }
                }
            }
        }
        return pro;
    }
}
