/*
 * Holds six strings of usage figures for one cycle month, each behind a plain getter and setter.
 * Nothing here parses or checks them, so their units and format depend entirely on whoever fills
 * them.
 */
package qzyd.speed.nethelper.https.request.beans;

public class LastestGprsInfo {
    /**
     * All six fields start null and are read and written only through the accessors below. The
     * accessors appear in a different order from the fields but match them one to one by name.
     */
    private String cycle_month;
    private String gprs_UsedYHSum;
    private String gprs_TotalYHSum;
    private String gprs_Tolused;
    private String wlanFlow_Tolused;
    private String wlanTime_Tolused;

    public String getCycle_month() {
        return cycle_month;
    }

    public void setCycle_month(String cycle_month) {
        this.cycle_month = cycle_month;
    }

    public String getGprs_Tolused() {
        return gprs_Tolused;
    }

    public void setGprs_Tolused(String gprs_Tolused) {
        this.gprs_Tolused = gprs_Tolused;
    }

    public String getGprs_TotalYHSum() {
        return gprs_TotalYHSum;
    }

    public void setGprs_TotalYHSum(String gprs_TotalYHSum) {
        this.gprs_TotalYHSum = gprs_TotalYHSum;
    }

    public String getGprs_UsedYHSum() {
        return gprs_UsedYHSum;
    }

    public void setGprs_UsedYHSum(String gprs_UsedYHSum) {
        this.gprs_UsedYHSum = gprs_UsedYHSum;
    }

    public String getWlanFlow_Tolused() {
        return wlanFlow_Tolused;
    }

    public void setWlanFlow_Tolused(String wlanFlow_Tolused) {
        this.wlanFlow_Tolused = wlanFlow_Tolused;
    }

    public String getWlanTime_Tolused() {
        return wlanTime_Tolused;
    }

    public void setWlanTime_Tolused(String wlanTime_Tolused) {
        this.wlanTime_Tolused = wlanTime_Tolused;
    }
}
