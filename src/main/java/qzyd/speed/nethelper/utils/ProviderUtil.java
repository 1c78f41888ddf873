package qzyd.speed.nethelper.utils;

import android.content.Context;

/**
 * FileProvider 的 authority
 */
public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
