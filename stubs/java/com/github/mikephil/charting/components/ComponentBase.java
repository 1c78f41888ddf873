// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, only on JitPack). Shared component switches.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Stored raw; the library clamps 6-24 and converts dp to pixels.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
