// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): video body.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private String localThumb;
    private int duration;

    public EMVideoMessageBody(String localUrl, String localThumb, int duration) {
        super(localUrl);
        this.localThumb = localThumb;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getDuration() {
        return duration;
    }
}
