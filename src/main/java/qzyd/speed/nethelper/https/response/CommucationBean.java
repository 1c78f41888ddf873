/*
 * Serializable holder for four lists of NetSumInfo plus title and subtitle strings, each reachable
 * through a plain getter and setter pair. The setters store the list reference they are given, so
 * a caller that later changes that list also changes what this bean returns. No accessor checks
 * for null, and no field has a default value.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.List;

public class CommucationBean implements Serializable {

    /**
     * The four lists have package-level access, so classes in this package can also read and write
     * them directly and bypass the accessors.
     */
    List<NetSumInfo> outSumInfo;
    List<NetSumInfo> netBizSortInfo;
    List<NetSumInfo> commSumInfo;
    List<NetSumInfo> netSumInfo;

    /**
     * Subtitles are numbered 1 to 3 and titles 1 to 2. Only the second title has its own open type
     * and URL strings.
     */
    private String subTitle3Str;
    private String subTitle1Str;
    private String subTitle2Str;
    private String title1Str;
    private String title2OpenType;
    private String title2OpenUrl;
    private String title2Str;

    /**
     * Returns the stored reference, not a copy.
     */
    public List<NetSumInfo> getOutSumInfo() {
        return outSumInfo;
    }

    public void setOutSumInfo(List<NetSumInfo> outSumInfo) {
        this.outSumInfo = outSumInfo;
    }

    public List<NetSumInfo> getNetBizSortInfo() {
        return netBizSortInfo;
    }

    public void setNetBizSortInfo(List<NetSumInfo> netBizSortInfo) {
        this.netBizSortInfo = netBizSortInfo;
    }

    public List<NetSumInfo> getCommSumInfo() {
        return commSumInfo;
    }

    public void setCommSumInfo(List<NetSumInfo> commSumInfo) {
        this.commSumInfo = commSumInfo;
    }

    public List<NetSumInfo> getNetSumInfo() {
        return netSumInfo;
    }

    public void setNetSumInfo(List<NetSumInfo> netSumInfo) {
        this.netSumInfo = netSumInfo;
    }

    public String getSubTitle3Str() {
        return subTitle3Str;
    }

    public void setSubTitle3Str(String subTitle3Str) {
        this.subTitle3Str = subTitle3Str;
    }

    public String getSubTitle1Str() {
        return subTitle1Str;
    }

    public void setSubTitle1Str(String subTitle1Str) {
        this.subTitle1Str = subTitle1Str;
    }

    public String getSubTitle2Str() {
        return subTitle2Str;
    }

    public void setSubTitle2Str(String subTitle2Str) {
        this.subTitle2Str = subTitle2Str;
    }

    public String getTitle1Str() {
        return title1Str;
    }

    public void setTitle1Str(String title1Str) {
        this.title1Str = title1Str;
    }

    public String getTitle2OpenType() {
        return title2OpenType;
    }

    public void setTitle2OpenType(String title2OpenType) {
        this.title2OpenType = title2OpenType;
    }

    public String getTitle2OpenUrl() {
        return title2OpenUrl;
    }

    public void setTitle2OpenUrl(String title2OpenUrl) {
        this.title2OpenUrl = title2OpenUrl;
    }

    public String getTitle2Str() {
        return title2Str;
    }

    public void setTitle2Str(String title2Str) {
        this.title2Str = title2Str;
    }

}
