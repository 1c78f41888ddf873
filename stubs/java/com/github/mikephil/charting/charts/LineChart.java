// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). A line chart: each data set drawn as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only segments, in the set's first colour; the library by default also draws a circle and
     * value at each entry.
     */
    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            int n = set.getEntryCount();
            for (int i = 1; i < n; i++) {
                Entry a = set.getEntryForIndex(i - 1);
                Entry b = set.getEntryForIndex(i);
                canvas.drawLine(xPixel(a, i - 1, n), yPixel(a), xPixel(b, i, n), yPixel(b), mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
