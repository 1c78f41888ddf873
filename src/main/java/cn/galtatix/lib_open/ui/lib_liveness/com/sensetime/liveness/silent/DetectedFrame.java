/*
 * Keeps, in static fields, a private copy of the last stored frame bytes together with the
 * rectangle passed alongside.
 */
package cn.galtatix.lib_open.ui.lib_liveness.com.sensetime.liveness.silent;

import android.graphics.Rect;

import java.util.Arrays;

public final class DetectedFrame {

    private static byte[] frameData = null;
    private static Rect frameRect = null;

    static void store(byte[] data, Rect rect) {
        frameData = Arrays.copyOf(data, data.length);
        frameRect = rect;
    }

}
