// Stand-in for XCL-Charts' XEnum (org.xclcharts, not on Maven Central): the option enums the project uses.
package org.xclcharts.renderer;

public class XEnum {
    public enum SliceLabelStyle {
        INSIDE, OUTSIDE, HIDE
    }

    public enum LabelSaveType {
        NONE, ONLYPOSITION, ALL
    }
}
