/*
 * Packs a getUniMsgByID XML request that carries an account and a message ID. pack() calls
 * validate() first. It throws McsException, unchecked through sneakyThrow, when account is null,
 * empty or longer than 128 characters, or when msgId is null, empty or longer than 32 characters.
 * Only after that are the two values appended, without escaping.
 */
package com.huawei.mcs.cloud.msg.uniMsgById;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.StringUtil;

public class GetUniMsgByIDInput extends RequestPacker
{
    public String account;
    public String msgId;

    @Override
    public String toString() {
        return "GetUniMsgByIDInput [account=" + account + ", msgID=" + msgId + "]";
    }

    @Override
    public String pack()
    {
        validate();
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getUniMsgByID>");
        // validate has already ruled out null for both values, so the literal text "null" cannot
        // show up in these elements.
        sb.append("<account>").append(account).append("</account>");
        sb.append("<msgID>").append(msgId).append("</msgID>");
        sb.append("</getUniMsgByID>");
        
        return sb.toString();
    }
    
    private void validate() {
        try {
            if (StringUtil.isNullOrEmpty(account) || account.length() > 128)
                throw new McsException(McsError.IllegalInputParam, "account is error", 0);
            
            // The checks run in order and the first failure wins. For example, a valid account
            // with a 33-character msgId fails with "msgID is error".
            if (StringUtil.isNullOrEmpty(msgId) || msgId.length() > 32)
                throw new McsException(McsError.IllegalInputParam, "msgID is error", 0);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // McsException is checked and pack() cannot declare it, so it is rethrown unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the caught Throwable unchanged, and the method never returns
        // normally.
        throw (T) thrown;
    }
}
