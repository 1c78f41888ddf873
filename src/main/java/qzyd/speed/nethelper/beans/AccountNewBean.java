/*
 * Plain data holder for one section of a monthly bill, filled and read through its getters and
 * setters, with no logic of its own.
 */
package qzyd.speed.nethelper.beans;

import java.util.List;

/**
 * 月账单的一类明细（如本月入账、消费）：标题、跳转、合计与分组明细
 */
public class AccountNewBean {

    private String title1Str;
    private String title2Str;
    /**
     * Link opened from the second title; title2OpenType travels with it as a separate string.
     */
    private String title2OpenUrl;
    private String title2OpenType;
    /**
     * Sum object typed by the nested class of Byxfmx, while the two lists below hold
     * AccountSecondList groups.
     */
    private Byxfmx.ByxxfmxSumBean byxxfmxSum;
    /**
     * Both lists stay null until their setters run, so readers must check each one before
     * iterating.
     */
    private List<AccountSecondList> byxxfmxList;
    private List<AccountSecondList> byrzmxList;

    public String getTitle1Str() {
        return title1Str;
    }

    public void setTitle1Str(String title1Str) {
        this.title1Str = title1Str;
    }

    public String getTitle2Str() {
        return title2Str;
    }

    public void setTitle2Str(String title2Str) {
        this.title2Str = title2Str;
    }

    public String getTitle2OpenUrl() {
        return title2OpenUrl;
    }

    public void setTitle2OpenUrl(String title2OpenUrl) {
        this.title2OpenUrl = title2OpenUrl;
    }

    public String getTitle2OpenType() {
        return title2OpenType;
    }

    public void setTitle2OpenType(String title2OpenType) {
        this.title2OpenType = title2OpenType;
    }

    public Byxfmx.ByxxfmxSumBean getByxxfmxSum() {
        return byxxfmxSum;
    }

    public void setByxxfmxSum(Byxfmx.ByxxfmxSumBean byxxfmxSum) {
        this.byxxfmxSum = byxxfmxSum;
    }

    public List<AccountSecondList> getByxxfmxList() {
        return byxxfmxList;
    }

    public void setByxxfmxList(List<AccountSecondList> byxxfmxList) {
        this.byxxfmxList = byxxfmxList;
    }

    public List<AccountSecondList> getByrzmxList() {
        return byrzmxList;
    }

    public void setByrzmxList(List<AccountSecondList> byrzmxList) {
        this.byrzmxList = byrzmxList;
    }
}
