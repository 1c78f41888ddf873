/*
 * Holds one package of a data-usage answer; the values are stored as given, and none is worked out
 * from another.
 */
package com.melvera.cmallmediaui.bean;

/** One package of the data-usage answer: name, total, left, percent left, unit. */
public class CMCardFlowDetail {
    private String name;
    /**
     * total and surplus are boxed Floats and may be null; percent is a primitive and cannot be.
     */
    private Float total;
    private Float surplus;
    private float percent;
    private String unit;

    public CMCardFlowDetail(String name, Float total, Float surplus, float percent, String unit) {
        this.name = name;
        this.total = total;
        this.surplus = surplus;
        this.percent = percent;
        this.unit = unit;
    }

    public String getName() { return name; }
    public Float getTotal() { return total; }
    public Float getSurplus() { return surplus; }
    public float getPercent() { return percent; }
    public String getUnit() { return unit; }
}
