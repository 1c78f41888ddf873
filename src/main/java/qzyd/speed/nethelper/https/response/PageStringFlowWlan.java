/*
 * Carries display strings for WLAN usage measured two ways, by flow and by time, each with sum,
 * used and remaining values, plus per-kind meal lists and unlimited texts. Accessors are plain
 * assignments and returns with no parsing, so values stay as text and null passes through.
 */
package qzyd.speed.nethelper.https.response;

public class PageStringFlowWlan {

    /**
     * A general meal list sits beside the separate flow and time meal lists; nothing here links or
     * merges the three.
     */
    private String mealList;
    /**
     * Remaining, sum and used are independent strings for both flow and time; none is computed
     * from the others.
     */
    private String remainFlow;
    private String remainTime;
    private String sumFlow;
    private String sumTime;
    private String usedFlow;
    private String usedTime;
    private String wlanFlowMealList;
    /**
     * The unlimited texts are separate fields, and this class holds no flag marking a plan as
     * unlimited, so callers decide when to show them.
     */
    private String wlanFlowUnlimitShowStr;
    private String wlanTimeMealList;
    private String wlanTimeUnlimitShowStr;


    public String getMealList() {
        return mealList;
    }

    public void setMealList(String mealList) {
        this.mealList = mealList;
    }


    public String getRemainFlow() {
        return remainFlow;
    }

    public void setRemainFlow(String remainFlow) {
        this.remainFlow = remainFlow;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getSumFlow() {
        return sumFlow;
    }

    public void setSumFlow(String sumFlow) {
        this.sumFlow = sumFlow;
    }

    public String getSumTime() {
        return sumTime;
    }

    public void setSumTime(String sumTime) {
        this.sumTime = sumTime;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getWlanFlowMealList() {
        return wlanFlowMealList;
    }

    public void setWlanFlowMealList(String wlanFlowMealList) {
        this.wlanFlowMealList = wlanFlowMealList;
    }

    public String getWlanFlowUnlimitShowStr() {
        return wlanFlowUnlimitShowStr;
    }

    public void setWlanFlowUnlimitShowStr(String wlanFlowUnlimitShowStr) {
        this.wlanFlowUnlimitShowStr = wlanFlowUnlimitShowStr;
    }

    public String getWlanTimeMealList() {
        return wlanTimeMealList;
    }

    public void setWlanTimeMealList(String wlanTimeMealList) {
        this.wlanTimeMealList = wlanTimeMealList;
    }

    public String getWlanTimeUnlimitShowStr() {
        return wlanTimeUnlimitShowStr;
    }

    public void setWlanTimeUnlimitShowStr(String wlanTimeUnlimitShowStr) {
        this.wlanTimeUnlimitShowStr = wlanTimeUnlimitShowStr;
    }


}
