// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): client options.
package com.hyphenate.chat;

public class EMOptions {
    private String appKey;
    private boolean acceptInvitationAlways = true;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }
}
