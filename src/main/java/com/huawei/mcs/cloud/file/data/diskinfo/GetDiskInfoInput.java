/*
 * Packs a disk-info query for one account number into a small XML document, after checking that
 * number.
 */
package com.huawei.mcs.cloud.file.data.diskinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.StringUtil;

/* 查询存储信息的请求 */
public class GetDiskInfoInput extends RequestPacker {

    /* 来源手机号码或账号 [string] [必填] 字节数长度：128 */
    public String msisdn;



    @Override
    public String pack() throws McsException {
        // The number must be 1 to 128 characters, or pack throws IllegalInputParam before any XML
        // is built.
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "GetDiskInfo pack() msisdn is null or error.", 0);
        }
        StringBuffer buffer = new StringBuffer();
        // The msisdn is appended as is, and the result ends with a space after the closing
        // getDiskInfo tag.
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<getDiskInfo>")
                .append("<MSISDN>")
                .append(msisdn)
                .append("</MSISDN>")
                .append("</getDiskInfo> ");
        return buffer.toString();
    }

}
