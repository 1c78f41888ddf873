/*
 * Builds the body of a user extended-info query holding only the account. pack throws McsException
 * when the account is null or empty.
 */
package com.huawei.mcs.cloud.devapp.data.userinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class QryUserExternInfoReq extends RequestPacker {
	public String account;
	@Override
	public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "SetUserExternInfoReq pack() account is null or error.", 0);
        }
        
        // No XML declaration is written here, unlike NewEventReq.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<qryUserExternInfo>");
        strBuffer.append("<qryUserExternInfoReq>");
        strBuffer.append("<account>").append(account).append("</account>");
        strBuffer.append("</qryUserExternInfoReq>");
        strBuffer.append("</qryUserExternInfo>");
        // The packed body is logged at debug level before it is returned.
        Logger.d("QryUserExternInfoReq", "input.pack, packedData = " + strBuffer.toString());
        return strBuffer.toString();
	}
}
