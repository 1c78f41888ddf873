/*
 * Validates a message record and turns it into the XML body of an add-message request. pack first
 * runs the length and character checks in checkFieldLengths. Any field out of range stops the call
 * with an McsException before any XML is built, and only then does pack call buildXml. Both steps
 * read the same public uniMsg object, and usrType is written after it inside the addMsg root. The
 * packed string is logged at debug level and returned to the caller as the RequestPacker result.
 */
package com.huawei.mcs.cloud.msg.a.addmsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.cloud.msg.data.MsgContent;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

/**
 * Callers set usrType and uniMsg and then call pack. The object keeps no other state, so each call
 * validates and serializes the current field values from scratch.
 */
public class AddMsgReq extends RequestPacker {
    /**
     * Written as-is into the usrType element after uniMsg; it stays 0 unless the caller sets it.
     */
    public int usrType = 0;
    /**
     * Must be non-null before pack is called. The first check reads uniMsg.msgId, and the
     * resulting NullPointerException leaves pack unchanged through sneakyThrow.
     */
    public UnifiedMsg uniMsg;

    /**
     * Validation runs first so an invalid message never reaches buildXml. Its McsException
     * propagates out of pack even though pack declares no checked exceptions.
     */
    @Override
    public String pack() {
        validate();
        return buildXml();
    }

    /**
     * The only validation step, so any extra rule added here also runs before serialization.
     */
    private void validate() {
        checkFieldLengths();
    }

    /**
     * Fields are checked in a fixed order, length limit before forbidden characters, and the first
     * failure throws, so the error text names only the earliest bad field. Limits in characters:
     * msgId 32, originalId 128, user 128, receiver 1024, sender 128, title 4000, time 14, cc 1024,
     * bcc 1024, catalog 32, text 4000, msgClass 32, mediaType 7, parentId 40, comment 210,
     * attachInfo 1024, channel 10, extInfo 1024. A null string skips both checks and is later
     * written as an empty element.
     */
    private void checkFieldLengths() {
        // The try covers every check. Anything thrown, whether one of the McsException instances
        // below or a NullPointerException from an unset uniMsg, reaches the catch and is rethrown
        // as the same object.
        try {
            // MsgID
            if (uniMsg.msgId != null && uniMsg.msgId.length() > 32)
            {
                // A 33-character msgId fails here; one of exactly 32 characters passes on to the
                // character check below.
                String errorStr2 = "MsgID is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            // hasIllegalFileNameChar is applied to every string field except title and the content
            // url, so values refused as file names are refused here as well.
            if (uniMsg.msgId != null && CommonUtil.hasIllegalFileNameChar(uniMsg.msgId))
            {
                String errorStr2 = "MsgID is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // oID
            if (uniMsg.originalId != null && uniMsg.originalId.length() > 128)
            {
                String errorStr2 = "oID is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.originalId != null && CommonUtil.hasIllegalFileNameChar(uniMsg.originalId))
            {
                String errorStr2 = "oID is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // usr
            if (uniMsg.user != null && uniMsg.user.length() > 128)
            {
                String errorStr2 = "user is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.user != null && CommonUtil.hasIllegalFileNameChar(uniMsg.user))
            {
                String errorStr2 = "user is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // Rcv
            if (uniMsg.receiver != null && uniMsg.receiver.length() > 1024)
            {
                String errorStr2 = "Rcv is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.receiver != null && CommonUtil.hasIllegalFileNameChar(uniMsg.receiver))
            {
                String errorStr2 = "Rcv is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // sed
            if (uniMsg.sender != null && uniMsg.sender.length() > 128)
            {
                String errorStr2 = "sed is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.sender != null && CommonUtil.hasIllegalFileNameChar(uniMsg.sender))
            {
                String errorStr2 = "sed is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // ttl
            if (uniMsg.title != null && uniMsg.title.length() > 4000)
            {
                // Unlike the other messages, this one includes the length and the whole title. A
                // 4001-character title gives "ttl is error4001, ttl:" followed by all 4001
                // characters. Title has no character check, only this length limit.
                String errorStr2 = "ttl is error" + uniMsg.title.length() + ", ttl:" + uniMsg.title;
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // t
            if (uniMsg.time != null && uniMsg.time.length() > 14)
            {
                String errorStr2 = "t is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.time != null && CommonUtil.hasIllegalFileNameChar(uniMsg.time))
            {
                String errorStr2 = "t is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // cc
            if (uniMsg.cc != null && uniMsg.cc.length() > 1024)
            {
                String errorStr2 = "cc is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.cc != null && CommonUtil.hasIllegalFileNameChar(uniMsg.cc))
            {
                String errorStr2 = "cc is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // bcc
            if (uniMsg.bcc != null && uniMsg.bcc.length() > 1024)
            {
                String errorStr2 = "bcc is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.bcc != null && CommonUtil.hasIllegalFileNameChar(uniMsg.bcc))
            {
                String errorStr2 = "bcc is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // ctlg
            if (uniMsg.catalog != null && uniMsg.catalog.length() > 32)
            {
                String errorStr2 = "ctlg is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.catalog != null && CommonUtil.hasIllegalFileNameChar(uniMsg.catalog))
            {
                String errorStr2 = "ctlg is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // txt
            if (uniMsg.text != null && uniMsg.text.length() > 4000)
            {
                String errorStr2 = "txt is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.text != null && CommonUtil.hasIllegalFileNameChar(uniMsg.text))
            {
                String errorStr2 = "txt is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // mCls
            if (uniMsg.msgClass != null && uniMsg.msgClass.length() > 32)
            {
                String errorStr2 = "MCls is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.msgClass != null && CommonUtil.hasIllegalFileNameChar(uniMsg.msgClass))
            {
                String errorStr2 = "MCls is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // mdType 7
            if (uniMsg.mediaType != null && uniMsg.mediaType.length() > 7)
            {
                // mediaType allows at most 7 characters, the tightest string limit in the message.
                String errorStr2 = "MdType is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.mediaType != null && CommonUtil.hasIllegalFileNameChar(uniMsg.mediaType))
            {
                String errorStr2 = "MdType is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // pID
            if (uniMsg.parentId != null && uniMsg.parentId.length() > 40)
            {
                String errorStr2 = "pID is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.parentId != null && CommonUtil.hasIllegalFileNameChar(uniMsg.parentId))
            {
                String errorStr2 = "pID is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // cmnt
            if (uniMsg.comment != null && uniMsg.comment.length() > 210)
            {
                String errorStr2 = "Cmnt is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.comment != null && CommonUtil.hasIllegalFileNameChar(uniMsg.comment))
            {
                String errorStr2 = "Cmnt is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // AttachInfo
            if (uniMsg.attachInfo != null && uniMsg.attachInfo.length() > 1024)
            {
                String errorStr2 = "AttachInfo is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.attachInfo != null && CommonUtil.hasIllegalFileNameChar(uniMsg.attachInfo))
            {
                String errorStr2 = "AttachInfo is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }


            // ctnLst
            if (uniMsg.contents != null && uniMsg.contents.length > 30)
            {
                // More than 30 content entries are refused. An empty array passes and is later
                // serialized as a zero-length ctnLst.
                String errorStr2 = "CtnLst is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // msgCtn
            if (uniMsg.contents != null) {
                // Entries are checked in array order, and the first null entry stops validation,
                // so buildXml never meets a null element once this loop passes.
                for (MsgContent msgContent : uniMsg.contents) {
                    // name: 255
                    if (msgContent == null)
                    {
                        String errorStr2 = "MsgCtn is error";
                        throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
                    }
                    // name allows up to 255 characters and must also pass the file-name character
                    // check below.
                    if (msgContent.name != null && msgContent.name.length() > 255) {
                        String errorStr2 = "MsgCtn name is error";
                        throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
                    }
                    if (msgContent.name != null && CommonUtil.hasIllegalFileNameChar(msgContent.name)) {
                        String errorStr2 = "MsgCtn name is error";
                        throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
                    }

                    // url: 1024
                    if (msgContent.url != null && msgContent.url.length() > 1024) {
                        // url gets only this 1024-character length check. It skips the character
                        // check and is passed through CommonUtil.escapeXml when serialized.
                        String errorStr2 = "MsgCtn url is error";
                        throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
                    }
                    // cid: 32
                    if (msgContent.contentId != null && msgContent.contentId.length() > 32) {
                        // contentId shares the 32-character cap used for msgId and catalog.
                        String errorStr2 = "MsgCtn cid is error";
                        throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
                    }
                    if (msgContent.contentId != null && CommonUtil.hasIllegalFileNameChar(msgContent.contentId))
                    {
                        String errorStr2 = "MsgCtn cid is error";
                        throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
                    }
                }
            }

            // Channel: 10
            if (uniMsg.channel != null && uniMsg.channel.length() > 10)
            {
                String errorStr2 = "Channel is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.channel != null && CommonUtil.hasIllegalFileNameChar(uniMsg.channel))
            {
                String errorStr2 = "Channel is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }

            // ExtInfo
            if (uniMsg.extInfo != null && uniMsg.extInfo.length() > 1024)
            {
                String errorStr2 = "ExtInfo is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
            if (uniMsg.extInfo != null && CommonUtil.hasIllegalFileNameChar(uniMsg.extInfo))
            {
                String errorStr2 = "ExtInfo is error";
                throw new McsException(McsError.IllegalInputParam, errorStr2, 0);
            }
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable itself, keeping its type and message, so callers catch
            // McsException rather than a wrapper. The throw keyword lets the catch block end here
            // under Java's flow rules, since sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the request by appending in a fixed element order. Each null string field is replaced
     * by an empty string, so every element is present in the output whatever the input holds.
     */
    private String buildXml() {
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        xml.append("<addMsg>");

        xml.append("<uniMsg>");

        xml.append("<msgID>").append(uniMsg.msgId == null ? "" : uniMsg.msgId).append("</msgID>");
        xml.append("<oID>").append(uniMsg.originalId == null ? "" : uniMsg.originalId).append("</oID>");
        xml.append("<usr>").append(uniMsg.user == null ? "" : uniMsg.user).append("</usr>");

        // Only rcv, snd and ttl go through CommonUtil.wrapCdata; the content url is escaped and the
        // other strings are appended as they are.
        xml.append("<rcv>").append(uniMsg.receiver == null ? "" : CommonUtil.wrapCdata(uniMsg.receiver)).append("</rcv>");
        xml.append("<snd>").append(uniMsg.sender == null ? "" : CommonUtil.wrapCdata(uniMsg.sender)).append("</snd>");
        xml.append("<ttl>").append(uniMsg.title == null ? "" : CommonUtil.wrapCdata(uniMsg.title)).append("</ttl>");
        // ttlType, mType and the other non-string-checked fields below are appended straight from
        // uniMsg, with no null substitution or escaping.
        xml.append("<ttlType>").append(uniMsg.titleType).append("</ttlType>");
        xml.append("<mType>").append(uniMsg.msgType).append("</mType>");

        xml.append("<drct>").append(uniMsg.direction).append("</drct>");
        xml.append("<lType>").append(uniMsg.listType).append("</lType>");
        // time is written as given; validation has already capped it at 14 characters.
        xml.append("<t>").append(uniMsg.time == null ? "" : uniMsg.time).append("</t>");
        xml.append("<sz>").append(uniMsg.size).append("</sz>");
        xml.append("<osz>").append(uniMsg.originalSize).append("</osz>");
        xml.append("<flt>").append(uniMsg.filter).append("</flt>");
        xml.append("<cc>").append(uniMsg.cc == null ? "" : uniMsg.cc).append("</cc>");
        xml.append("<bcc>").append(uniMsg.bcc == null ? "" : uniMsg.bcc).append("</bcc>");
        xml.append("<ctlg>").append(uniMsg.catalog == null ? "" : uniMsg.catalog).append("</ctlg>");
        xml.append("<txt>").append(uniMsg.text == null ? "" : uniMsg.text).append("</txt>"); // no cdata wrap
        xml.append("<txtType>").append(uniMsg.textType).append("</txtType>");
        xml.append("<mCls>").append(uniMsg.msgClass == null ? "" : uniMsg.msgClass).append("</mCls>");
        xml.append("<mdType>").append(uniMsg.mediaType == null ? "" : uniMsg.mediaType).append("</mdType>");
        xml.append("<pID>").append(uniMsg.parentId == null ? "" : uniMsg.parentId).append("</pID>");

        xml.append("<impt>").append(uniMsg.importance).append("</impt>");
        xml.append("<dFlg>").append(uniMsg.deleteFlag).append("</dFlg>");
        xml.append("<rdFlg>").append(uniMsg.readFlag).append("</rdFlg>");
        xml.append("<rpFlg>").append(uniMsg.replyFlag).append("</rpFlg>");
        xml.append("<state>").append(uniMsg.state).append("</state>");
        xml.append("<fwdFlg>").append(uniMsg.forwardFlag).append("</fwdFlg>");
        xml.append("<cmnt>").append(uniMsg.comment == null ? "" : uniMsg.comment).append("</cmnt>");
        xml.append("<cNum>").append(uniMsg.contactNumber).append("</cNum>");
        xml.append("<attachInfo>").append(uniMsg.attachInfo == null ? "" : uniMsg.attachInfo).append("</attachInfo>");
        // A null array and an empty one both fall to the else branch and produce an empty ctnLst
        // with length="0". Otherwise the attribute equals the entry count; for example, three
        // entries give length="3" followed by three msgCtn elements.
        if (uniMsg.contents != null && uniMsg.contents.length > 0) {
            xml.append("<ctnLst length=\"").append(uniMsg.contents.length).append("\">"); //length
            // Entries are written in array order, and sn is copied from each entry, not derived
            // from its position.
            for (MsgContent msgContent : uniMsg.contents) {
                xml.append("<msgCtn>");
                xml.append("<sn>").append(msgContent.sequenceNumber).append("</sn>");
                xml.append("<name>").append(msgContent.name == null ? "" : msgContent.name).append("</name>");
                xml.append("<size>").append(msgContent.size).append("</size>");
                xml.append("<type>").append(msgContent.type).append("</type>");
                xml.append("<url>").append(msgContent.url == null ? "" : CommonUtil.escapeXml(msgContent.url)).append("</url>");
                xml.append("<cid>").append(msgContent.contentId == null ? "" : msgContent.contentId).append("</cid>");
                xml.append("<ctn>").append(msgContent.contentIndex).append("</ctn>");
                xml.append("</msgCtn>");
            }
        } else {
            xml.append("<ctnLst length=\"0\">"); //length
        }
        // Closes the list opened by either branch, which is why neither branch writes its own
        // closing tag.
        xml.append("</ctnLst>");
        xml.append("<channel>").append(uniMsg.channel == null ? "" : uniMsg.channel).append("</channel>");
        xml.append("<extInfo>").append(uniMsg.extInfo == null ? "" : uniMsg.extInfo).append("</extInfo>");
        xml.append("</uniMsg>");
        // usrType sits outside uniMsg, as a direct child of addMsg.
        xml.append("<usrType>");
        xml.append(this.usrType);
        xml.append("</usrType>");

        xml.append("</addMsg>");
        // The full packed body, including title and text, goes to the debug log before it is
        // returned.
        Logger.d("AddMsgReq", "input.pack, packedData = " + xml.toString());
        return xml.toString();
    }

    @Override
    public String toString() {
        // String concatenation calls uniMsg's own toString, or prints "null" when it is unset.
        return "AddMsgReq [uniMsg=" + uniMsg
                + ", usrType=" + usrType
                + "]";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as it is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
