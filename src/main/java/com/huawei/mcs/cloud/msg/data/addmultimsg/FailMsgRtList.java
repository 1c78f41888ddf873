/*
 * Pairs a separate length count with a list of FailMsgRt, and toString prints both without
 * checking that they agree.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import java.util.List;

public class FailMsgRtList {
    public int length;
    public List<FailMsgRt> failMsgRtList;

    @Override
    public String toString() {
        return "FailMsgRtList [length=" + length + ", failMsgRtList=" + failMsgRtList + "]";
    }
}
