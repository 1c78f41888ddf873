// Stand-in for the ID-card NFC reader SDK (com.lz.nfc, not served): an APDU response.
package com.lz.nfc.beans;

public class PassThroughBean {
    private final byte[] content;

    public PassThroughBean(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }

    public int getLength() {
        return content.length;
    }
}
