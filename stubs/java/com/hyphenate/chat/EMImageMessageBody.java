// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): image body.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    private String thumbnailUrl;

    public EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    public String getLocalThumb() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl != null ? thumbnailUrl : remoteUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
