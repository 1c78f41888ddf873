// Stand-in for the host app's base utilities (app.base.util, not in the tree and not served):
// the parameter the encryption library is set up with.
package app.base.util;

import android.content.Context;

public class AppInfoUtil {

    /** The package name: the encryption library binds its keys to the calling app. */
    public static String getEncryptParam(Context context) {
        return context.getPackageName();
    }
}
