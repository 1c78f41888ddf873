/*
 * Plain holder for one attachment: its type, name, size and raw bytes.
 */
package com.huawei.mcs.cloud.msg.data;

/**
 * MsgAttachment
 * 
 */
public class MsgAttachment {
    public int type;


    public String name;

    // 附件大小
    public int size;

    // 附件内容
    public byte[] data;
}
