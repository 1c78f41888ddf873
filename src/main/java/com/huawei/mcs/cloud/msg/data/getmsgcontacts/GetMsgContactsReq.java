/*
 * Builds a getMsgContacts XML request from public fields that the caller sets. pack first calls
 * validate, which rejects a null, empty or longer-than-128-char msisdn and a negative startNum by
 * throwing McsException without declaring it. Only after that are the elements written in a fixed
 * order and the body logged. catalogId and msgType become self-closing elements when null or
 * empty, while the int fields are written as decimal text.
 */
package com.huawei.mcs.cloud.msg.data.getmsgcontacts;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetMsgContactsReq extends RequestPacker {
    public String msisdn;
    public String catalogId;
    public int logType;
    public int operation;
    public int startNum;
    public int endNum;
    public int reFreshFlag;
    public String msgType;

    @Override
    public String pack() {
        validate();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getMsgContacts>");
        sb.append("<MSISDN>");
        // validate has already rejected a null msisdn, so escapeXml cannot receive null here.
        sb.append(escapeXml(msisdn));
        sb.append("</MSISDN>");
        // A null or empty value is written as <catalogID />, so escapeXml only ever sees a
        // non-empty string.
        if (StringUtil.isNullOrEmpty(catalogId)) {
            sb.append("<catalogID />");
        }
        else {
            sb.append("<catalogID>");
            sb.append(escapeXml(catalogId));
            sb.append("</catalogID>");
        }
        sb.append("<logType>");
        sb.append(logType);
        sb.append("</logType>");
        sb.append("<operation>");
        sb.append(operation);
        sb.append("</operation>");
        sb.append("<startNum>");
        sb.append(startNum);
        sb.append("</startNum>");
        sb.append("<endNum>");
        // endNum is not checked, neither against zero nor against startNum.
        sb.append(endNum);
        sb.append("</endNum>");
        sb.append("<reFreshFlag>");
        sb.append(reFreshFlag);
        sb.append("</reFreshFlag>");
        if (StringUtil.isNullOrEmpty(msgType)) {
            sb.append("<msgType />");
        }
        else {
            sb.append("<msgType>");
            sb.append(escapeXml(msgType));
            sb.append("</msgType>");
        }
        sb.append("</getMsgContacts>");
        Logger.d("AddMultiMsgReq", "GetMsgContactsReq pack() requestBody: "
                + sb.toString());
        return sb.toString();
    }

    /**
     * The msisdn length counts chars, so 128 passes and 129 fails; endNum, logType, operation,
     * reFreshFlag, catalogId and msgType have no checks.
     */
    private void validate() {
        // the exception is rethrown without being declared, as pack() declares none
        try {
            if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
                throw new McsException(McsError.IllegalInputParam,
                        "msisdn is null or empty or too long", 0);
            }
            if (startNum < 0) {
                throw new McsException(McsError.IllegalInputParam, "startNum is less than 0", 0);
            }
        }
        catch (Throwable t) {
            // Rethrows the McsException, or any runtime exception, unchanged, even though pack
            // declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    @Override
    public String toString() {
        return "GetMsgContactsReq [ msisdn=" + msisdn + ", catalogID=" + catalogId + ", logType="
                + logType + ", operation=" + operation + ", startNum=" + startNum + ", endNum="
                + endNum + ", reFreshFlag=" + reFreshFlag + ", msgType=" + msgType + "]";
    }

    /**
     * Replaces each of & < > " ' with its entity, so O'Neil becomes O&apos;Neil, and copies all
     * other chars; the argument must be non-null, as pack ensures for each call.
     */
    private static String escapeXml(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * With T inferred as RuntimeException, a checked throwable passes the compiler and is thrown
     * as the same object; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
