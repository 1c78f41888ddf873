// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). Bar chart data.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
