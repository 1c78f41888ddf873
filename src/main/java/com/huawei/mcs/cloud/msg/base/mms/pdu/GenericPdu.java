package com.huawei.mcs.cloud.msg.base.mms.pdu;

/**
 * An MMS PDU as the backup carries it: the encoded message bytes.
 */
public class GenericPdu {
    private final byte[] data;

    public GenericPdu(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
