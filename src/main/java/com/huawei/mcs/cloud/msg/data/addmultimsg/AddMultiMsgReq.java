/*
 * Turns an array of UnifiedMsg objects plus a user type into one addMultiMsg XML request string.
 * pack first runs validateMsg over every message, so one over-long field anywhere stops packing
 * with an McsException before any XML is built. Only then does buildRequestXml wrap the
 * per-message fragments from buildMsgXml in a msgList element. String fields go either through
 * escapeXml or through CommonUtil.wrapCdata, while other fields are appended as they are. Checked
 * exceptions leave pack, which declares none, through sneakyThrow.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.cloud.msg.data.MsgContent;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

/**
 * The caller sets the public fields directly before calling pack, and pack only reads them.
 */
public class AddMultiMsgReq extends RequestPacker {
    /**
     * Written verbatim as the usrType element after the message list, with no range check.
     */
    public int usrType;

    /**
     * May be null or empty, and both produce <msgList length="0"></msgList>; each element must be
     * non-null because validateMsg reads its fields directly.
     */
    public UnifiedMsg[] msgList;

    @Override
    public String pack() {
        // Every message is validated before any XML is built, so a bad third message means nothing
        // is built or logged for the first two.
        if (msgList != null) {
            for (UnifiedMsg msg : msgList) {
                validateMsg(msg);
            }
        }
        return buildRequestXml();
    }

    /**
     * Writes the header, then msgList with a length attribute equal to the array length, then
     * usrType; for two messages the opening tag is <msgList length="2">.
     */
    private String buildRequestXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<addMultiMsg>");
        if (msgList != null) {
            sb.append("<msgList length=\"" + msgList.length + "\">");
            for (UnifiedMsg msg : msgList) {
                sb.append(buildMsgXml(msg));
            }
            sb.append("</msgList>");
        }
        else {
            sb.append("<msgList length=\"0\">");
            sb.append("</msgList>");
        }

        sb.append("<usrType>");
        sb.append(usrType);
        sb.append("</usrType>");
        sb.append("</addMultiMsg>");
        // Logs the whole packed body at debug level, message text included.
        Logger.d("AddMultiMsgReq", "input.pack, packedData = "
                + sb.toString());
        return sb.toString();
    }

    /**
     * Limits count chars as String.length() reports them, not encoded bytes, and the test is
     * strictly greater, so a 4000-char title passes and a 4001-char one fails. A null field skips
     * its check. Numeric fields and the entries inside contents are not checked, and contents is
     * limited only by its count.
     */
    private void validateMsg(UnifiedMsg msg) {
        // the exception is rethrown without being declared, as pack() declares none
        try {
            if (null != msg.msgId && msg.msgId.length() > 32) {
                throw new McsException(McsError.IllegalInputParam, "MsgID is error", 0);
            }
            if (null != msg.originalId && msg.originalId.length() > 128) {
                throw new McsException(McsError.IllegalInputParam, "oID is error", 0);
            }
            if (null != msg.user && msg.user.length() > 128) {
                throw new McsException(McsError.IllegalInputParam, "user is error", 0);
            }
            if (null != msg.receiver && msg.receiver.length() > 1024) {
                throw new McsException(McsError.IllegalInputParam, "Rcv is error", 0);
            }
            if (null != msg.sender && msg.sender.length() > 128) {
                throw new McsException(McsError.IllegalInputParam, "sed is error", 0);
            }
            // Unlike the other checks, this message carries the actual length and the whole title
            // text.
            if (null != msg.title && msg.title.length() > 4000) {
                throw new McsException(McsError.IllegalInputParam, "ttl is error, size:"
                        + msg.title.length() + ", ttl:" + msg.title, 0);
            }
            if (null != msg.time && msg.time.length() > 14) {
                throw new McsException(McsError.IllegalInputParam, "t is error", 0);
            }
            if (null != msg.cc && msg.cc.length() > 1024) {
                throw new McsException(McsError.IllegalInputParam, "cc is error", 0);
            }
            if (null != msg.bcc && msg.bcc.length() > 1024) {
                throw new McsException(McsError.IllegalInputParam, "bcc is error", 0);
            }
            if (null != msg.catalog && msg.catalog.length() > 32) {
                throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
            }
            if (null != msg.text && msg.text.length() > 4000) {
                throw new McsException(McsError.IllegalInputParam, "txt is error", 0);
            }
            if (null != msg.msgClass && msg.msgClass.length() > 32) {
                throw new McsException(McsError.IllegalInputParam, "MCls is error", 0);
            }
            if (null != msg.mediaType && msg.mediaType.length() > 7) {
                throw new McsException(McsError.IllegalInputParam, "MdType is error", 0);
            }
            if (null != msg.parentId && msg.parentId.length() > 40) {
                throw new McsException(McsError.IllegalInputParam, "pID is error", 0);
            }
            if (null != msg.comment && msg.comment.length() > 210) {
                throw new McsException(McsError.IllegalInputParam, "Cmnt is error", 0);
            }
            if (null != msg.attachInfo && msg.attachInfo.length() > 1024) {
                throw new McsException(McsError.IllegalInputParam, "AttachInfo is error", 0);
            }
            // Limits how many content entries there are (at most 30), not the size of any entry.
            if (null != msg.contents && msg.contents.length > 30) {
                throw new McsException(McsError.IllegalInputParam, "CtnLst is error", 0);
            }
            if (null != msg.channel && msg.channel.length() > 10) {
                throw new McsException(McsError.IllegalInputParam, "Channel is error", 0);
            }
            if (null != msg.extInfo && msg.extInfo.length() > 1024) {
                throw new McsException(McsError.IllegalInputParam, "ExtInfo is error", 0);
            }
        }
        catch (Throwable t) {
            // Catching Throwable also takes in runtime exceptions, such as a NullPointerException
            // from a null msg, and these are rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Elements come in a fixed order, and a null string becomes an empty element such as <cc></cc>
     * rather than being left out. receiver, sender, title and text go through
     * CommonUtil.wrapCdata, and the other strings go through escapeXml.
     */
    private String buildMsgXml(UnifiedMsg msg) {
        StringBuffer sb = new StringBuffer();

        sb.append("<uniMsg>");
        sb.append("<msgID>").append(null == msg.msgId ? "" : escapeXml(msg.msgId)).append("</msgID>");
        sb.append("<oID>").append(null == msg.originalId ? "" : escapeXml(msg.originalId)).append("</oID>");
        sb.append("<usr>").append(null == msg.user ? "" : escapeXml(msg.user)).append("</usr>");
        sb.append("<rcv>").append(null == msg.receiver ? "" : CommonUtil.wrapCdata(msg.receiver))
                .append("</rcv>");
        sb.append("<snd>").append(null == msg.sender ? "" : CommonUtil.wrapCdata(msg.sender))
                .append("</snd>");
        sb.append("<ttl>").append(null == msg.title ? "" : CommonUtil.wrapCdata(msg.title))
                .append("</ttl>");
        // Non-string fields are appended through StringBuffer.append with no escaping and no null
        // check.
        sb.append("<ttlType>").append(msg.titleType).append("</ttlType>");
        sb.append("<mType>").append(msg.msgType).append("</mType>");
        sb.append("<drct>").append(msg.direction).append("</drct>");
        sb.append("<lType>").append(msg.listType).append("</lType>");
        sb.append("<t>").append(null == msg.time ? "" : escapeXml(msg.time)).append("</t>");
        sb.append("<sz>").append(msg.size).append("</sz>");
        sb.append("<osz>").append(msg.originalSize).append("</osz>");
        sb.append("<flt>").append(msg.filter).append("</flt>");
        sb.append("<cc>").append(null == msg.cc ? "" : escapeXml(msg.cc)).append("</cc>");
        sb.append("<bcc>").append(null == msg.bcc ? "" : escapeXml(msg.bcc)).append("</bcc>");
        sb.append("<ctlg>").append(null == msg.catalog ? "" : escapeXml(msg.catalog)).append("</ctlg>");
        sb.append("<txt>").append(null == msg.text ? "" : CommonUtil.wrapCdata(msg.text))
                .append("</txt>");
        sb.append("<txtType>").append(msg.textType).append("</txtType>");
        sb.append("<mCls>").append(null == msg.msgClass ? "" : escapeXml(msg.msgClass)).append("</mCls>");
        sb.append("<mdType>").append(null == msg.mediaType ? "" : escapeXml(msg.mediaType))
                .append("</mdType>");
        sb.append("<pID>").append(null == msg.parentId ? "" : escapeXml(msg.parentId)).append("</pID>");
        sb.append("<impt>").append(msg.importance).append("</impt>");
        sb.append("<dFlg>").append(msg.deleteFlag).append("</dFlg>");
        sb.append("<rdFlg>").append(msg.readFlag).append("</rdFlg>");
        sb.append("<rpFlg>").append(msg.replyFlag).append("</rpFlg>");
        sb.append("<state>").append(msg.state).append("</state>");
        sb.append("<fwdFlg>").append(msg.forwardFlag).append("</fwdFlg>");
        sb.append("<cmnt>").append(null == msg.comment ? "" : escapeXml(msg.comment)).append("</cmnt>");
        sb.append("<cNum>").append(msg.contactNumber).append("</cNum>");
        sb.append("<attachInfo>")
                .append(null == msg.attachInfo ? "" : escapeXml(msg.attachInfo))
                .append("</attachInfo>");

        // Null and empty contents both yield <ctnLst length="0">; the closing tag after the branch
        // serves both paths, so it must stay outside the if.
        if (msg.contents != null && msg.contents.length > 0) {
            sb.append("<ctnLst length=\"").append(msg.contents.length).append("\">");
            for (MsgContent content : msg.contents) {
                sb.append("<msgCtn>");
                // Of the content fields, only name, url and contentId are escaped, and the rest
                // are appended directly.
                sb.append("<sn>").append(content.sequenceNumber).append("</sn>");
                sb.append("<name>").append(null == content.name ? "" : escapeXml(content.name))
                        .append("</name>");
                sb.append("<size>").append(content.size).append("</size>");
                sb.append("<type>").append(content.type).append("</type>");
                sb.append("<url>").append(null == content.url ? "" : escapeXml(content.url)).append("</url>");
                sb.append("<cid>")
                        .append(null == content.contentId ? "" : escapeXml(content.contentId))
                        .append("</cid>");
                sb.append("<ctn>").append(content.contentIndex).append("</ctn>");
                sb.append("</msgCtn>");
            }
        }
        else {
            sb.append("<ctnLst length=\"0\">");
        }
        sb.append("</ctnLst>");

        sb.append("<channel>").append(null == msg.channel ? "" : escapeXml(msg.channel)).append("</channel>");
        sb.append("<extInfo>").append(null == msg.extInfo ? "" : escapeXml(msg.extInfo)).append("</extInfo>");
        sb.append("</uniMsg>");
        // Logs each fragment as it is built, so the same message appears again inside the
        // full-body log in buildRequestXml.
        Logger.d("AddMultiMsgReq", "input.pack, packedData = "
                + sb.toString());
        return sb.toString();
    }

    /**
     * Replaces the five XML special characters, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     * The value must not be null, so every caller checks for null first. The initial capacity is
     * only a hint and grows as entities are added.
     */
    private static String escapeXml(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Any character other than these five, control characters included, is copied
            // unchanged.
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
     * At the call site T is inferred as RuntimeException, so the compiler accepts throwing a
     * checked McsException with no throws clause, and because the cast is erased the original
     * object is thrown unchanged. The method never returns; its RuntimeException return type only
     * lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
