// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). A list of entries with a label and drawing options.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    protected List<T> mValues;
    private String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private int highLightColor = 0xFF000000;
    private float formLineWidth = 1f;
    private float formSize = 8f;
    private float valueTextSize = 10f;

    public DataSet(List<T> values, String label) {
        this.mValues = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void clear() {
        mValues.clear();
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        // A null or empty list keeps the current colors in this stub, whereas the library assigns
        // the list as given.
        this.colors = colors == null || colors.isEmpty() ? this.colors : colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getYMax() {
        // Starting at 0 gives 0 for all-negative entries in this stub, whereas the library reports
        // the true maximum.
        float max = 0;
        for (T e : mValues) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) {
            min = Math.min(min, e.getX());
        }
        return mValues.isEmpty() ? 0 : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) {
            max = Math.max(max, e.getX());
        }
        return mValues.isEmpty() ? 0 : max;
    }
}
