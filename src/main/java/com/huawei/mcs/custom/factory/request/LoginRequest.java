/*
 * Serializes login parameters into one UTF-8 XML string under a root element, in a fixed element
 * order. Required fields are checked first and written unconditionally. Optional fields produce an
 * empty element when null or empty, and loginMode falls back to "0". Every value is entity-escaped
 * except extInfo, which goes through CommonUtil.wrapCdata.
 */
package com.huawei.mcs.custom.factory.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class LoginRequest extends RequestPacker {
    public String clientType;
    public String cpId;
    public String dynamicPwd;
    public String extInfo;
    public String loginMode;
    public String mac;
    public String msisdn;
    public String pinType;
    public String random;
    public String requestIp;
    public String secInfo;
    public String srvInfoVer;
    public String uid;
    public String userPassSha256;
    public String verifyCode;
    public String version;
    public String authFlag;

    @Override
    public String pack() {
        // Validation runs before any building, so a missing required field throws without
        // producing partial XML.
        validateParams();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<root>");
        // For optional fields, null and "" both become a self-closing element such as <msisdn/>.
        if (StringUtil.isNullOrEmpty(this.msisdn)) {
            xml.append("<msisdn/>");
        } else {
            xml.append("<msisdn>").append(escapeXml(this.msisdn)).append("</msisdn>");
        }
        if (StringUtil.isNullOrEmpty(this.random)) {
            xml.append("<random/>");
        } else {
            xml.append("<random>").append(escapeXml(this.random)).append("</random>");
        }
        if (StringUtil.isNullOrEmpty(this.secInfo)) {
            xml.append("<secinfo/>");
        } else {
            xml.append("<secinfo>").append(escapeXml(this.secInfo)).append("</secinfo>");
        }
        // version, clientType and pinType need no empty check here because validateParams already
        // rejected null or empty values; the same holds for cpId and requestIp below.
        xml.append("<version>").append(escapeXml(this.version)).append("</version>");
        xml.append("<clienttype>").append(escapeXml(this.clientType)).append("</clienttype>");
        xml.append("<pintype>").append(escapeXml(this.pinType)).append("</pintype>");
        if (StringUtil.isNullOrEmpty(this.dynamicPwd)) {
            xml.append("<dycpwd/>");
        } else {
            xml.append("<dycpwd>").append(escapeXml(this.dynamicPwd)).append("</dycpwd>");
        }
        xml.append("<cpid>").append(escapeXml(this.cpId)).append("</cpid>");
        if (StringUtil.isNullOrEmpty(this.verifyCode)) {
            xml.append("<verfycode/>");
        } else {
            xml.append("<verfycode>").append(escapeXml(this.verifyCode)).append("</verfycode>");
        }
        xml.append("<requestip>").append(escapeXml(this.requestIp)).append("</requestip>");
        if (StringUtil.isNullOrEmpty(this.mac)) {
            xml.append("<mac/>");
        } else {
            xml.append("<mac>").append(escapeXml(this.mac)).append("</mac>");
        }
        if (StringUtil.isNullOrEmpty(this.extInfo)) {
            xml.append("<extInfo/>");
        } else {
            // extInfo is wrapped by CommonUtil.wrapCdata instead of escapeXml, so its characters
            // are not entity-escaped here.
            xml.append("<extInfo>").append(CommonUtil.wrapCdata(this.extInfo)).append("</extInfo>");
        }
        if (StringUtil.isNullOrEmpty(this.uid)) {
            xml.append("<UID/>");
        } else {
            xml.append("<UID>").append(escapeXml(this.uid)).append("</UID>");
        }
        if (StringUtil.isNullOrEmpty(this.loginMode)) {
            // loginMode never appears empty: an unset value is written as
            // <loginMode>0</loginMode>.
            xml.append("<loginMode>").append("0").append("</loginMode>");
        } else {
            xml.append("<loginMode>").append(escapeXml(this.loginMode)).append("</loginMode>");
        }
        if (StringUtil.isNullOrEmpty(this.srvInfoVer)) {
            xml.append("<srvInfoVer/>");
        } else {
            xml.append("<srvInfoVer>").append(escapeXml(this.srvInfoVer)).append("</srvInfoVer>");
        }
        xml.append("</root>");
        return xml.toString();
    }

    /**
     * Replaces the five XML special characters, so "a<b&c" becomes "a&lt;b&amp;c". Null returns
     * null. pack() never passes null, because optional fields are checked first and required ones
     * are validated.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // Sized to the input length; the builder grows when an entity replaces a single character.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }

    /**
     * Checks run in a fixed order and the first null or empty field wins; with both version and
     * cpId empty, the message names version. The catch exists only to pass the McsException
     * through sneakyThrow, so it reaches pack()'s caller unchanged even though pack() declares no
     * exceptions.
     */
    private void validateParams() {
        try {
            if (StringUtil.isNullOrEmpty(this.version)) {
                throw new McsException(McsError.IllegalInputParam, "version is null or empty", 0);
            } else if (StringUtil.isNullOrEmpty(this.clientType)) {
                throw new McsException(McsError.IllegalInputParam, "clienttype is null or empty", 0);
            } else if (StringUtil.isNullOrEmpty(this.pinType)) {
                throw new McsException(McsError.IllegalInputParam, "pintype is null or empty", 0);
            } else if (StringUtil.isNullOrEmpty(this.cpId)) {
                throw new McsException(McsError.IllegalInputParam, "cpid is null or empty", 0);
            } else if (StringUtil.isNullOrEmpty(this.requestIp)) {
                throw new McsException(McsError.IllegalInputParam, "requestip is null or empty", 0);
            } else if (StringUtil.isNullOrEmpty(this.userPassSha256)) {
                throw new McsException(McsError.IllegalInputParam, "userpass_sha256 is null or empty", 0);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as is. The method never
        // returns, and the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
