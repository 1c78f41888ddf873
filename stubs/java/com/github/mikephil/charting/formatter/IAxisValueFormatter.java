// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). Axis label text for a value.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
