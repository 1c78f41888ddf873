package com.huawei.mcs.util;

/**
 * XML text helpers of the download task.
 */
public final class XmlUtil {
    private XmlUtil() {
    }

    public static String unescapeXml(String text) {
        return CommonUtil.unescapeXml(text);
    }
}
