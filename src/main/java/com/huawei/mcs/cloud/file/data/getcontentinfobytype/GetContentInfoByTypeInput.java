/*
 * Validates and serializes a getContentInfosByType request as a RequestPacker. pack() calls
 * checkInput() first, which throws McsException unchecked on the first bad field, and then builds
 * the XML body from the public fields. Each optional string is sent as an element even when null,
 * as an empty tag. Unlike the suffix request, no XML declaration is prepended.
 */
package com.huawei.mcs.cloud.file.data.getcontentinfobytype;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.StringUtil;

public class GetContentInfoByTypeInput extends RequestPacker{
    public String msisdn;
    public int isSumnum;
    public int contentType;
    public int contentSortType;
    public int sortDirection;
    public int startNumber;
    public int endNumber;
    public String channelList;
    public String tag;
    public String appfilter;
    
    public String getAppfilter() {
        return appfilter;
    }
    
    @Override
    public String toString()
    {
        return "GetContentInfoByTypeInput [msisdn=" + msisdn + ", isSumnum=" + isSumnum + ", contentType="
                + contentType + ", contentSortType=" + contentSortType + ", sortDirection=" + sortDirection
                + ", startNumber=" + startNumber + ", endNumber=" + endNumber + ", channelList=" + channelList
                + ", tag=" + tag + ", appfilter=" + appfilter + "]";
    }

    @Override
    public String pack()
    {
        // Runs before anything is appended, so rejected input produces no body and msisdn is known
        // to be non-empty.
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        sb.append("<getContentInfosByType>");
        sb.append("<MSISDN>").append(this.msisdn).append("</MSISDN>");
        sb.append("<isSumnum>").append(this.isSumnum).append("</isSumnum>");
        sb.append("<contentType>").append(this.contentType).append("</contentType>");
        sb.append("<contentSortType>").append(this.contentSortType).append("</contentSortType>");
        sb.append("<sortDirection>").append(this.sortDirection).append("</sortDirection>");
        sb.append("<startNumber>").append(this.startNumber).append("</startNumber>");
        sb.append("<endNumber>").append(this.endNumber).append("</endNumber>");
        // A null channelList, tag or appfilter becomes an empty element, e.g. <tag></tag>, so the
        // set of elements stays fixed.
        sb.append("<channelList>").append(this.channelList == null ? "" : this.channelList).append("</channelList>");
        sb.append("<tag>").append(this.tag == null ? "" : this.tag).append("</tag>");
        sb.append("<appfilter>").append(this.appfilter == null ? "" : this.appfilter).append("</appfilter>");
        sb.append("</getContentInfosByType>");

        return sb.toString();
    }
    
    /**
     * Length caps: msisdn 1 to 128 characters, channelList and appfilter up to 1024, tag up to 40;
     * a null optional field passes.
     */
    private void checkInput(){
        try {
            if(StringUtil.isNullOrEmpty(this.msisdn) || this.msisdn.length() > 128) {
                throw new McsException(McsError.IllegalInputParam, "account is error", 0);
            }
            
            if(this.channelList != null  && this.channelList.length() > 1024) {
                throw new McsException(McsError.IllegalInputParam, "channelList is error", 0);
            }
            
            if (this.tag != null && this.tag.length() > 40) {
                throw new McsException(McsError.IllegalInputParam, "tag is error", 0);
            }
            
            if (this.appfilter != null && this.appfilter.length() > 1024) {
                throw new McsException(McsError.IllegalInputParam, "appfilter is error", 0);
            }
            
            // startNumber 需大于0，或为-1
            if (this.startNumber <= 0 && this.startNumber != -1) {
                // For example, startNumber=-1 passes whatever endNumber is, while 0 or -2 fails.
                throw new McsException(McsError.IllegalInputParam, "startNumber is error", 0);
            }
            
            // startNumber 不为-1时，endNumber 必须大于 startNumber
            if (this.startNumber != -1 && this.endNumber <= this.startNumber) {
                // With startNumber=1, endNumber=1 fails and endNumber=20 passes; startNumber=-1
                // skips this check entirely.
                throw new McsException(McsError.IllegalInputParam, "endNumber is error, endNumber <= startNumber", 0);
            }
        } catch (McsException e) {
            // McsException 为受检异常，此处不声明直接抛出
            throw sneakyThrow(e);
        }
    }

    /**
     * The same erasure trick rethrows the checked McsException without a throws clause; the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
