/*
 * Carries display strings for data flow usage: a meal list, the overall used flow, sum, used and
 * remaining Dingxiang flow, and the text and button shown when no flow list exists. Each private
 * String has a getter and setter that store and return it unchanged, so null or empty values reach
 * callers as is.
 */
package qzyd.speed.nethelper.https.response;

public class PageStringFlow {

    /**
     * Unlike the SMS and voice holders, this one has no showMore field.
     */
    private String mealList;
    /**
     * Held as text rather than a number, so any branching on the open type must compare strings.
     */
    private String noFlowListShowButtonOpenType;
    private String noFlowListShowButtonOpenUrl;
    private String noFlowListShowButtonStr;
    private String noFlowListShowStr1;
    private String noFlowListShowStr2;
    /**
     * Only the Dingxiang group has sum, used and remaining values; overall flow has just usedFlow,
     * so no overall remaining figure exists here.
     */
    private String remainDingxiangFlow;
    private String sumDingxiangFlow;
    private String usedDingxiangFlow;
    /**
     * Set independently of the Dingxiang values; nothing here checks that one includes the other.
     */
    private String usedFlow;

    public String getNoFlowListShowButtonOpenType() {
        return noFlowListShowButtonOpenType;
    }

    public void setNoFlowListShowButtonOpenType(
            String noFlowListShowButtonOpenType) {
        this.noFlowListShowButtonOpenType = noFlowListShowButtonOpenType;
    }

    public String getNoFlowListShowButtonOpenUrl() {
        return noFlowListShowButtonOpenUrl;
    }

    public void setNoFlowListShowButtonOpenUrl(
            String noFlowListShowButtonOpenUrl) {
        this.noFlowListShowButtonOpenUrl = noFlowListShowButtonOpenUrl;
    }

    public String getNoFlowListShowButtonStr() {
        return noFlowListShowButtonStr;
    }

    public void setNoFlowListShowButtonStr(String noFlowListShowButtonStr) {
        this.noFlowListShowButtonStr = noFlowListShowButtonStr;
    }

    public String getNoFlowListShowStr1() {
        return noFlowListShowStr1;
    }

    public void setNoFlowListShowStr1(String noFlowListShowStr1) {
        this.noFlowListShowStr1 = noFlowListShowStr1;
    }

    public String getNoFlowListShowStr2() {
        return noFlowListShowStr2;
    }

    public void setNoFlowListShowStr2(String noFlowListShowStr2) {
        this.noFlowListShowStr2 = noFlowListShowStr2;
    }

    public String getMealList() {
        return mealList;
    }

    public void setMealList(String mealList) {
        this.mealList = mealList;
    }

    public String getRemainDingxiangFlow() {
        return remainDingxiangFlow;
    }

    public void setRemainDingxiangFlow(String remainDingxiangFlow) {
        this.remainDingxiangFlow = remainDingxiangFlow;
    }

    public String getSumDingxiangFlow() {
        return sumDingxiangFlow;
    }

    public void setSumDingxiangFlow(String sumDingxiangFlow) {
        this.sumDingxiangFlow = sumDingxiangFlow;
    }

    public String getUsedDingxiangFlow() {
        return usedDingxiangFlow;
    }

    public void setUsedDingxiangFlow(String usedDingxiangFlow) {
        this.usedDingxiangFlow = usedDingxiangFlow;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }


}
