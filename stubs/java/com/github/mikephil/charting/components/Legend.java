// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). Legend settings.
package com.github.mikephil.charting.components;

/**
 * Settings are only stored; no chart here draws a legend, unlike the library.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm form = LegendForm.SQUARE;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setVerticalAlignment(LegendVerticalAlignment a) {
        verticalAlignment = a;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) {
        horizontalAlignment = a;
    }

    public void setOrientation(LegendOrientation o) {
        orientation = o;
    }

    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }
}
