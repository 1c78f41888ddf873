// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). Pie chart data (one data set).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData() {
    }

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public void setDataSet(PieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
    }

    public PieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
