/*
 * Replaces the chart's marker drawing with two markers drawn at the same pixel point of the
 * highlighted entry. The dot is drawn first and the value bubble second, so the bubble lies on
 * top. If no entry is highlighted or either marker is unset, LineChart's own drawMarkers runs
 * instead.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * The consumption line chart: at the chosen point it draws a round dot (RoundMarker) with the
 * value bubble (LineChartMarkView) above it.
 */
public class MyLineChart extends LineChart {

    private LineChartMarkView lineChartMarkView;
    private RoundMarker roundMarker;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineChartMarkView(LineChartMarkView lineChartMarkView) {
        this.lineChartMarkView = lineChartMarkView;
    }

    public void setRoundMarker(RoundMarker roundMarker) {
        this.roundMarker = roundMarker;
    }

    /**
     * True while either marker has not been set yet.
     */
    public boolean isMarkerAllNull() {
        return lineChartMarkView == null || roundMarker == null;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        Entry e = getEntryForHighlight(mIndicesToHighlight);
        if (e == null || isMarkerAllNull()) {
            super.drawMarkers(canvas);
            return;
        }
        DataSet<? extends Entry> set = mData.getDataSetByIndex(mIndicesToHighlight.getDataSetIndex());
        // indexOf returns the first entry in the set equal to e, or -1 if there is none. That
        // index and the set's entry count go into xPixel with the entry.
        int index = set.getValues().indexOf(e);
        float x = xPixel(e, index, set.getEntryCount());
        float y = yPixel(e);
        roundMarker.refreshContent(e, mIndicesToHighlight);
        roundMarker.draw(canvas, x, y);
        lineChartMarkView.refreshContent(e, mIndicesToHighlight);
        lineChartMarkView.draw(canvas, x, y);
    }
}
