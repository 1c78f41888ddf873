// Stand-in for XCL-Charts' PieData (org.xclcharts, not on Maven Central): one slice of a pie/donut chart,
// with the bill item id and legend drawable the project's modified copy carries.
package org.xclcharts.chart;

public class PieData {
    private String mLabel = "";
    private String mKey = "";
    private double mPercentage = 0;
    private int mColor = 0;
    private long mBillItem;
    private int mDrawable;
    private boolean mSelected = false;

    public PieData() {
    }

    public PieData(String label, double percentage, int color) {
        this.mLabel = label;
        this.mPercentage = percentage;
        this.mColor = color;
    }

    public PieData(String key, String label, double percentage, int color, long billItem, int drawable) {
        this.mKey = key;
        this.mLabel = label;
        this.mPercentage = percentage;
        this.mColor = color;
        this.mBillItem = billItem;
        this.mDrawable = drawable;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public double getPercentage() {
        return mPercentage;
    }

    public int getSliceColor() {
        return mColor;
    }

    public long getBillItem() {
        return mBillItem;
    }

    public int getDrawable() {
        return mDrawable;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
