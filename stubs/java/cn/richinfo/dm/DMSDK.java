// Stand-in for the Richinfo device-management SDK (cn.richinfo.dm, not on Maven Central): init only
// records that it ran.
package cn.richinfo.dm;

import android.content.Context;

public class DMSDK {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
