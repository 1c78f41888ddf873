// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). A bar chart: one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    /**
     * Only stored: no value labels or bar shadows are drawn, unlike the library, which by default
     * draws values above bars.
     */
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (BarDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(n, 1);
            float half = slot * mData.getBarWidth() / 2f;
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = xPixel(e, i, n);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(x - half, yPixel(e), x + half, getHeight() - getPaddingBottom(), mPaint);
            }
        }
    }
}
