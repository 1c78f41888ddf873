// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): plain file body.
package com.hyphenate.chat;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    public EMNormalFileMessageBody(String localUrl) {
        super(localUrl);
    }
}
