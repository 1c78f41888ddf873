package com.huawei.mcs.cloud.msg.base.mms.pdu;

/**
 * Reads an MMS PDU from the bytes a restore brought back; null when there are none.
 */
public class PduParser {
    private final byte[] data;

    public PduParser(byte[] data) {
        this.data = data;
    }

    public GenericPdu parse() {
        if (data == null || data.length == 0) {
            return null;
        }
        return new GenericPdu(data);
    }
}
