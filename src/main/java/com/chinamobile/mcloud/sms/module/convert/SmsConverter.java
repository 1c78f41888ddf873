/*
 * Converts between local SMS rows (SMSModel) and the cloud SDK's MsgNode, and pulls thread ids and
 * addresses out of SMSThreads lists. toMsgNodes and toSmsModel mirror each other: type 1 is inbox
 * and 2 is outbox, read 0 means unread, and protocol 0 means SMS. Both use PhoneNumberProvider's
 * device number to tell the local side of a message from the other party.
 */
package com.chinamobile.mcloud.sms.module.convert;

import android.content.Context;

import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.sms.account.PhoneNumberProvider;
import com.chinamobile.mcloud.sms.module.query.SmsProviderHelper;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.List;

public class SmsConverter {
    /**
     * Fills one MsgNode per entry at the same index. A null list yields null, while an empty list
     * yields an empty array. The flag only changes how sender, receiver and time are filled near
     * the end of the loop.
     */
    public static MsgNode[] toMsgNodes(Context context, List<SMSModel> list, boolean isNeedDeleteWithThreadId) {
        MsgNode[] result = null;
        if (null != list) {
            result = new MsgNode[list.size()];
            for (int i = 0; i < list.size(); i++) {
                SMSModel smsModel = list.get(i);
                MsgNode msgNode = new MsgNode();
                //内容
                msgNode.content = smsModel.getBody();
                msgNode.id = smsModel.getId();
                //消息已读状态
                if (smsModel.getRead() == 0) {
                    msgNode.isRead = false;
                } else {
                    msgNode.isRead = true;
                }
                msgNode.locked = smsModel.getLocked();
                //消息类型
                if (smsModel.getType() == 1) {
                    msgNode.boxType = MsgNode.BoxType.inbox;
                    msgNode.isSend = false;
                    if (null == msgNode.receiver) {
                        msgNode.receiver = PhoneNumberProvider.getInstance(context).getPhoneNumber2();
                    }
                } else if (smsModel.getType() == 2) {
                    msgNode.boxType = MsgNode.BoxType.outbox;
                    msgNode.isSend = true;
                    if (null == msgNode.sender) {
                        msgNode.sender = PhoneNumberProvider.getInstance(context).getPhoneNumber2();
                    }
                }

                //协议类型
                if (smsModel.getProtocol() == 0) {
                    msgNode.msgType = MsgNode.MsgType.sms;
                } else {
                    msgNode.msgType = MsgNode.MsgType.mms;
                }
                // With the flag set, the row's address is the other party. An inbox row with
                // address A gets sender A and receiver the device number, and an outbox row gets
                // the reverse. This overwrites the number set in the box block.
                if (isNeedDeleteWithThreadId) {
                    msgNode.time = String.valueOf(smsModel.getDate());
                    if (smsModel.getType() == 1) {
                        msgNode.sender = smsModel.getAddress();
                        msgNode.receiver = PhoneNumberProvider.getInstance(context).getPhoneNumber2();
                    } else if (smsModel.getType() == 2) {
                        msgNode.sender = PhoneNumberProvider.getInstance(context).getPhoneNumber2();
                        msgNode.receiver = smsModel.getAddress();
                    }

                } else {
                    msgNode.sender = SmsProviderHelper.fixEncoding(smsModel.getAddress());
                    msgNode.receiver = SmsProviderHelper.fixEncoding(smsModel.getReceidaddress());
                    msgNode.time = String.valueOf(smsModel.getDate());

                }


                result[i] = msgNode;

            }
        }


        return result;
    }

    /**
     * Turns each thread id into its decimal string, so 42 becomes "42". Unlike toMsgNodes, a null
     * list gives an empty array.
     */
    public static String[] threadIds(List<SMSThreads> list) {
        String[] result = null;
        if (null == list) {
            result = new String[0];
        } else {
            result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = String.valueOf(list.get(i).getThreadId());
            }
        }
        return result;
    }

    /**
     * Copies addresses in list order, and a null list gives an empty array.
     */
    public static String[] addresses(List<SMSThreads> list) {
        String[] result = null;
        if (null == list) {
            result = new String[0];
        } else {
            result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i).getAddress();
            }
        }
        return result;
    }

    /**
     * Keeps as address whichever party is not the device number, and sets type 2 for outbox and 1
     * for anything else, including a null box type. A null node returns null. Any exception, such
     * as from a null sender or receiver or a non-numeric time, is printed, and the partly filled
     * model is returned.
     */
    public static SMSModel toSmsModel(Context context, MsgNode msgNode) {
        SMSModel smsModel = null;
        try {
            if (msgNode != null) {
                smsModel = new SMSModel();
                smsModel.setId(msgNode.id);
                if (msgNode.boxType == MsgNode.BoxType.outbox) {
                    if (msgNode.receiver.equals(PhoneNumberProvider.getInstance(context).getPhoneNumber2())) {
                        smsModel.setAddress(msgNode.sender);
                    } else {
                        smsModel.setAddress(msgNode.receiver);
                    }
                    smsModel.setType(2);
                } else {
                    if (msgNode.sender.equals(PhoneNumberProvider.getInstance(context).getPhoneNumber2())) {
                        smsModel.setAddress(msgNode.receiver);
                    } else {
                        smsModel.setAddress(msgNode.sender);
                    }
                    smsModel.setType(1);
                }

                // The contact map lives in a static field of SmsProviderHelper and is loaded only
                // while that field is null, so later conversions reuse it.
                if(SmsProviderHelper.personNames == null)
                    SmsProviderHelper.personNames = SmsProviderHelper.getPersonNames(context);

                // The name is the matching contact name, or the address itself when no contact
                // matches or no map loaded. An empty address leaves the name unset.
                if (SmsProviderHelper.personNames != null && !StringUtils.isEmpty(smsModel.getAddress())) {

                    smsModel.setPersonName(SmsProviderHelper.personNames.get(smsModel.getAddress()) == null ?  smsModel.getAddress() :  SmsProviderHelper.personNames.get(smsModel.getAddress()));
                } else {
                    if (!StringUtils.isEmpty(smsModel.getAddress())) {
                        smsModel.setPersonName(smsModel.getAddress());
                    }
                }
                if (msgNode.isRead) {
                    smsModel.setRead(1);
                } else {
                    smsModel.setRead(0);
                }
                smsModel.setLocked(msgNode.locked);
                // Time must be a decimal long string; anything else throws into the catch below
                // and skips the remaining fields.
                smsModel.setDate(Long.valueOf(msgNode.time));
                // A type other than sms or mms leaves protocol and body unset.
                if (msgNode.msgType == MsgNode.MsgType.sms) {
                    smsModel.setProtocol(0);
                    smsModel.setBody(msgNode.content);
                } else if (msgNode.msgType == MsgNode.MsgType.mms) {
                    smsModel.setProtocol(1);
                    smsModel.setBody(msgNode.content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smsModel;
    }

}
