// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): voice body.
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private int length;

    public EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
