// Stand-in for the ID-card NFC reader SDK (com.lz.nfc, not served): result of reading the card.
package com.lz.nfc.beans;

public class IDCardBean {
    private final String sessionID;
    private final String sm3Hash;
    private final int returnValue;
    private final byte[] reqbRsp;

    public IDCardBean(String sessionID, String sm3Hash, int returnValue, byte[] reqbRsp) {
        this.sessionID = sessionID;
        this.sm3Hash = sm3Hash;
        this.returnValue = returnValue;
        this.reqbRsp = reqbRsp;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getSM3Hash() {
        return sm3Hash;
    }

    public int getReturnValue() {
        return returnValue;
    }

    public byte[] getReqbRsp() {
        return reqbRsp;
    }
}
