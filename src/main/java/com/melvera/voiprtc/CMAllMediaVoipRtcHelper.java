/*
 * Holds a static helper that makes a call screen's window full screen and keeps the display on
 * while it is shown. A null window is ignored.
 */
package com.melvera.voiprtc;

import android.view.Window;
import android.view.WindowManager;

/** Window settings of the call screens. */
public class CMAllMediaVoipRtcHelper {
    public static void setFullScreen(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
