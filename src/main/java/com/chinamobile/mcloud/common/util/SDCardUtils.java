package com.chinamobile.mcloud.common.util;

import android.os.Environment;

/**
 * External storage location used for the SDK's files.
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * The external storage root, or "" when it is not mounted.
     */
    public static String getSdcardforStore() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }
}
