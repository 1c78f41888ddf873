// Stand-in for XCL-Charts' DrawHelper (org.xclcharts, not on Maven Central): text measuring helpers.
package org.xclcharts.common;

import android.graphics.Paint;

public class DrawHelper {
    private static DrawHelper instance;

    public static synchronized DrawHelper getInstance() {
        if (instance == null) {
            instance = new DrawHelper();
        }
        return instance;
    }

    public float getPaintFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    public float getTextWidth(Paint paint, String str) {
        return str == null ? 0 : paint.measureText(str);
    }
}
