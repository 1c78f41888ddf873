/*
 * Builds the XML body of a getAllContentInfosBySuffix request from public fields that the caller
 * fills in. pack() first runs checkInput(), which throws McsException unchecked on the first bad
 * value. Only then does it call covertToString(), so serialization can assume msisdn and
 * contentSuffix are present. Null channelList and catalogID become empty elements, while beginDate
 * and endDate are left out entirely when null or empty.
 */
package com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.tep.utils.StringUtil;

public class GetAllContentInfosBySuffixInput{
    /**
     * mas:是 设备号
     */
    public String msisdn;
    
    /**
     * mas:否 是否返回总纪录数 
     */
    public int isSumnum;
    /**
     * Out:content类型
     */
    public int contentType;
    /**
     * mas:是 Out:content后缀
     */
    public String contentSuffix;

    /**
     * mas:否 Out:排序类型
     */
    public int contentSortType;

    /**
     * mas:否 Out:sortDirection
     */
    public int sortDirection;

    /**
     * mas:是 Out:startNumber
     */
    public int startNumber;

    /**
     * mas:否 Out:endNumber
     */
    public int endNumber;

    /**
     * mas:否 Out:channelList，频道列表
     */
    public String channelList;

    /**
     * mas:否 Out:目录ID
     */
    public String catalogID;
    
    /**
     * mas:否 应用类型过滤
     */
    public String appfilter;

    /**
     * 开始日期，为空时不发送
     */
    public String beginDate;

    /**
     * 结束日期，为空时不发送
     */
    public String endDate;

    
    @Override
    public String toString(){
        return "GetAllContentInfosBySuffixInput [msisdn=" + msisdn + ", isSumnum=" + isSumnum + ", contentType="
                + contentType + ", contentSuffix=" + contentSuffix + ", contentSortType=" + contentSortType
                + ", sortDirection=" + sortDirection + ", startNumber=" + startNumber + ", endNumber=" + endNumber
                + ", channelList=" + channelList + ", catalogID=" + catalogID + ", appfilter=" + appfilter
                + ", beginDate=" + beginDate + ", endDate=" + endDate + "]";
    }

    /**
     * Validation must run before serialization, because covertToString() appends msisdn and
     * contentSuffix as they stand.
     */
    public String pack(){
        checkInput();
        return covertToString();
    }

    /**
     * Writes the elements in a fixed order after the XML declaration; int fields are written as
     * decimals, so an unset int appears as 0.
     */
    private String covertToString(){
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getAllContentInfosBySuffix>");
        sb.append("<MSISDN>").append(this.msisdn).append("</MSISDN>");
        sb.append("<isSumnum>").append(this.isSumnum).append("</isSumnum>");
        sb.append("<contentType>").append(this.contentType).append("</contentType>");
        sb.append("<contentSuffix>").append(this.contentSuffix).append("</contentSuffix>");
        sb.append("<contentSortType>").append(this.contentSortType).append("</contentSortType>");
        sb.append("<sortDirection>").append(this.sortDirection).append("</sortDirection>");
        sb.append("<startNumber>").append(this.startNumber).append("</startNumber>");
        sb.append("<endNumber>").append(this.endNumber).append("</endNumber>");
        // A null value still yields the tag, only empty, e.g. <catalogID></catalogID>.
        sb.append("<channelList>").append(this.channelList == null ? "" : this.channelList).append("</channelList>");
        sb.append("<catalogID>").append(this.catalogID == null ? "" : this.catalogID).append("</catalogID>");
        // Dates are handled differently: when null or empty, the whole element is omitted rather
        // than sent empty.
        if(!StringUtil.isNullOrEmpty(this.beginDate)) {
            sb.append("<beginDate>").append(this.beginDate).append("</beginDate>");
        }
        if(!StringUtil.isNullOrEmpty(this.endDate)) {
            sb.append("<endDate>").append(this.endDate).append("</endDate>");
        }
        sb.append("</getAllContentInfosBySuffix>");

        return sb.toString();
    }

    /**
     * Checks run in order and the first failure wins; each one reports IllegalInputParam.
     */
    private void checkInput(){
        try {
            if (StringUtil.isNullOrEmpty(this.msisdn) || this.msisdn.length() > 128) {
                throw new McsException(McsError.IllegalInputParam, "account is error", 0);
            }

            // catalogID is optional: null or empty passes, otherwise it may have at most 32
            // characters.
            if (!StringUtil.isNullOrEmpty(this.catalogID) && this.catalogID.length() > 32) {
                throw new McsException(McsError.IllegalInputParam, "catalogID lenth >32", 0);
            }

            if (StringUtil.isNullOrEmpty(this.contentSuffix) || this.contentSuffix.length() > 512) {
                throw new McsException(McsError.IllegalInputParam, "contentSuffix is error", 0);
            }

            // Only zero is rejected here, and the next check allows equal bounds: startNumber=1,
            // endNumber=1 passes, while startNumber=5, endNumber=3 fails.
            if (this.startNumber == 0) {
                throw new McsException(McsError.IllegalInputParam, "startNumber is 0", 0);
            }
            
            if (this.startNumber > this.endNumber) {
                throw new McsException(McsError.IllegalInputParam, "startNumber is greater than endNumber", 0);
            }
        } catch (McsException e) {
            // McsException 为受检异常，此处不声明直接抛出
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at run time, so the original McsException is rethrown unchanged
     * while javac treats it as unchecked. The RuntimeException return type only lets callers write
     * throw sneakyThrow(e), and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
