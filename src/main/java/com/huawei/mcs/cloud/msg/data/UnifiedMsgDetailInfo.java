/*
 * Wraps a single UnifiedMsgDetail, and toString delegates to it.
 */
package com.huawei.mcs.cloud.msg.data;

public class UnifiedMsgDetailInfo {
	public UnifiedMsgDetail uniMsgDetail;

    @Override
    public String toString() {
        return "uniMsgDtl [" + "uniMsgDtl=" + uniMsgDetail + "]";
    }
}
