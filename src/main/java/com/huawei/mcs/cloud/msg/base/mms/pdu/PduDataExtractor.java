package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.Context;
import android.util.Base64;

/**
 * Gives the PDU of a stored MMS as Base64 text bytes (the form the backup request sends).
 */
public class PduDataExtractor {
    private final GenericPdu pdu;

    public PduDataExtractor(Context context, GenericPdu pdu) {
        this.pdu = pdu;
    }

    public byte[] extract() {
        if (pdu == null || pdu.getData() == null) {
            return null;
        }
        return Base64.encode(pdu.getData(), Base64.NO_WRAP);
    }
}
