// Stand-in for the RTC engine's surface renderer of a remote video (native, not served): keeps the
// destination rectangle; deleteRender drops it.
package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Rect;

public class ViESurfaceRenderer {

    private Rect dest;

    public void changeDestRect(Rect dst) {
        this.dest = dst == null ? null : new Rect(dst);
    }

    public void deleteRender() {
        dest = null;
    }
}
