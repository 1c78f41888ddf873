/*
 * Counts which of three exchange tabs are enabled and decides from that count whether a tab
 * indicator is shown.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class PointExchangeShow implements Serializable{

    public int showPointExchangeFlow;

    public int showPointExchangeElectronicCoupons;

    public int showPointExchangeGift;

    /**
     * True only when at least two tabs count; with one enabled, or none, the result is false.
     */
    public boolean showIndicateTab() {
        if (getTabCount() >= 2) {
            return true;
        }
        return false;
    }

    public int getTabCount() {
        // Only the value 1 enables a tab, and any other number counts as off; the count never
        // falls below 1, so flags 0,0,0 give 1 and 1,0,1 give 2.
        int count = 0;
        if (showPointExchangeFlow == 1) {
            count++;
        }
        if (showPointExchangeElectronicCoupons == 1) {
            count++;
        }
        if (showPointExchangeGift == 1) {
            count++;
        }
        if (count == 0) {
            count = 1;
        }
        return count;
    }
}
