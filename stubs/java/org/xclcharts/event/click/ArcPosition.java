// Stand-in for XCL-Charts' ArcPosition (org.xclcharts, not on Maven Central): the slice a click hit.
package org.xclcharts.event.click;

public class ArcPosition {
    private final int dataID;

    public ArcPosition(int dataID) {
        this.dataID = dataID;
    }

    public int getDataID() {
        return dataID;
    }
}
