// Stand-in for the China Mobile SMS statistics agent (com.chinaMobile.smsmm, not on Maven Central):
// no statistics server; events are only logged.
package com.chinaMobile.smsmm;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void onEvent(Context context, String eventId, String eventValue) {
        if (debug) {
            Log.d("MobileAgent", eventId + "=" + eventValue);
        }
    }
}
