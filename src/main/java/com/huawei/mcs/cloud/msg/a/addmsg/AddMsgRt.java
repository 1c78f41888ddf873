/*
 * Carries the message ID returned for an added message, together with disk sizes, upload details
 * and a deduplicate value.
 */
package com.huawei.mcs.cloud.msg.a.addmsg;

public class AddMsgRt {

    public String msgID;
    public DiskInfo diskInfo;
    public Upld upld;
    public int deduplicate;

    @Override
    public String toString() {
        return "AddMsgRt [msgID=" + msgID
                + ", diskInfo=" + diskInfo
                + ", upld=" + upld
                + ", deduplicate=" + deduplicate + "]";
    }
}
