// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). The base chart view: data, description, legend, a
// highlighted value with its marker, and tap-to-select reporting the nearest entry to the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected IMarker mMarker;
    protected Highlight mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Keeps mIndicesToHighlight, unlike the library, whose clear also drops the highlight.
     */
    public void clear() {
        mData = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /**
     * Both redraw at once without animating, unlike the library, which animates over
     * durationMillis.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public Highlight getHighlighted() {
        return mIndicesToHighlight;
    }

    public void highlightValue(Highlight high) {
        mIndicesToHighlight = high;
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(new Highlight(x, dataSetIndex));
    }

    /** The entry at the highlight's x in its data set, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h == null) {
            return null;
        }
        DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (Entry e : set.getValues()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /** Screen x of a value's x position; subclasses place values. */
    protected abstract float xPixel(Entry e, int index, int count);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getDataSetCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Only a tap-up is handled, and only data set 0 is searched for the entry nearest in x
        // pixels; unlike the library, drags and pinches do nothing and tapping the selected value
        // again does not deselect it.
        if (event.getAction() == MotionEvent.ACTION_UP && mHighLightPerTapEnabled) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(0);
            Entry nearest = null;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(xPixel(e, i, set.getEntryCount()) - event.getX());
                if (d < best) {
                    best = d;
                    nearest = e;
                }
            }
            if (nearest == null) {
                mIndicesToHighlight = null;
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            } else {
                Highlight h = new Highlight(nearest.getX(), nearest.getY(), 0);
                mIndicesToHighlight = h;
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(nearest, h);
                }
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(30f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawData(canvas);
        drawMarkers(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** Draws the marker at the highlighted entry. */
    protected void drawMarkers(Canvas canvas) {
        Entry e = getEntryForHighlight(mIndicesToHighlight);
        if (mMarker == null || e == null) {
            return;
        }
        DataSet<? extends Entry> set = mData.getDataSetByIndex(mIndicesToHighlight.getDataSetIndex());
        int index = set.getValues().indexOf(e);
        mMarker.refreshContent(e, mIndicesToHighlight);
        mMarker.draw(canvas, xPixel(e, index, set.getEntryCount()), yPixel(e));
    }

    /**
     * Maps 0..getYMax() onto the padded height, ignoring the axis minimum, maximum and spacing the
     * library uses; height 200, max 50 and y 25 give 100 below the top padding.
     */
    protected float yPixel(Entry e) {
        float max = mData == null ? 0 : mData.getYMax();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (max <= 0 ? h : h - e.getY() / max * h);
    }
}
