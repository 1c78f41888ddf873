/*
 * Groups the success, failure and duplicate lists, any of which may still be null, and toString
 * prints each one through its own toString.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

public class AddMultiMsgRt {

    public SuccAddMsgRtList succMsgRtList;
    public FailMsgRtList failMsgRtList;
    public DupMsgRtList dupMsgRtList;

    @Override
    public String toString() {
        return "AddMultiMsgRt [succMsgRtList=" + succMsgRtList + ", failMsgRtList=" + failMsgRtList
                + ", dupMsgRtList=" + dupMsgRtList + "]";
    }
}
