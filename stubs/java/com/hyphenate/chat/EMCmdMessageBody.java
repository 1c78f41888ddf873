// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): command body.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
