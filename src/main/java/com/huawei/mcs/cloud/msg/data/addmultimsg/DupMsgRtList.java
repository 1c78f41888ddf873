/*
 * Pairs a separate length count with a list of DupMsgRt, and toString prints both without checking
 * that they agree.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import java.util.List;

public class DupMsgRtList {
    public int length;
    public List<DupMsgRt> dupMsgRtList;

    @Override
    public String toString() {
        return "DupMsgRtList [length=" + length + ", dupMsgRtList=" + dupMsgRtList + "]";
    }
}
