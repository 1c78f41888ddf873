/*
 * Pairs a separate length count with a list of SuccAddMsgRt entries, and toString prints both
 * without checking that they agree.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import java.util.List;

public class SuccAddMsgRtList {
    public int length;
    public List<SuccAddMsgRt> succAddMsgRtList;

    @Override
    public String toString() {
        return "SuccAddMsgRtList [length=" + length + ", succAddMsgRtList=" + succAddMsgRtList
                + "]";
    }
}
