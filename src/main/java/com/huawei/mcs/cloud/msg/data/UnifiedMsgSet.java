/*
 * Holds a set of message results: a record count, the unread total, catalog entries and message
 * summaries. toString prints both arrays through Arrays.toString, and each UnifiedMsg contributes
 * its own toString.
 */
package com.huawei.mcs.cloud.msg.data;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import java.util.Arrays;

/**
 * UniMsgSet
 */
public class UnifiedMsgSet {

    /**
     * 消息记录数
     */
    public int count;

    /**
     * 未读消息总数
     */
    public int unreadMsgSum;

    /**
     * 消息目录信息列表
     */
    public CatalogInfo[] ctlgList;

    /**
     * 摘要信息列表
     */
    public UnifiedMsg[] msgList;

    @Override
    public String toString() {
        return "UniMsgSet [" + "count=" + count + ", unrdMsgSum=" + unreadMsgSum
                + ", ctlgList=" + Arrays.toString(ctlgList)
                + ", msgLst=" + Arrays.toString(msgList) + "]";
    }
}
