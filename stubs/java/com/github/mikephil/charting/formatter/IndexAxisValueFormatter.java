// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). Labels taken from a list by index.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Collection;

public class IndexAxisValueFormatter implements IAxisValueFormatter {
    private String[] values = new String[0];

    public IndexAxisValueFormatter() {
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
