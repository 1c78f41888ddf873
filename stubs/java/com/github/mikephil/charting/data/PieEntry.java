// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). A pie slice value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, Object data) {
        super(0f, value);
        setData(data);
    }

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
