// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). A highlighted value (x and data set index).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public Highlight(float x, int dataSetIndex) {
        this(x, Float.NaN, dataSetIndex);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
