// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). A pie (ring) chart: one slice per entry, in the set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

    private float holeRadius = 50f;
    /**
     * This and the three flags from usePercentValues on are only stored; the library draws the
     * transparent circle, percent values and entry labels and rotates on touch.
     */
    private float transparentCircleRadius = 55f;
    private int holeColor = 0xFFFFFFFF;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = 0xFF000000;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /**
     * Every entry shares this x, so a tap always selects the first entry, whereas the library
     * picks the slice under the touch by angle.
     */
    @Override
    protected float xPixel(Entry e, int index, int count) {
        return getWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0, set.getEntryForIndex(i).getY());
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f,
                (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.max(0, set.getEntryForIndex(i).getY()) / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, mPaint);
            start += sweep;
        }
        mPaint.setColor(holeColor);
        canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2f * holeRadius / 100f, mPaint);
        if (drawCenterText && centerText.length() > 0) {
            mPaint.setColor(centerTextColor);
            mPaint.setTextSize(centerTextSize * getResources().getDisplayMetrics().scaledDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), oval.centerX(), oval.centerY(), mPaint);
        }
    }
}
