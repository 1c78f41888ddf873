/*
 * Response type of GetChannelsManager.getMigiViewUrl, adding one String URL field to
 * BaseNewResponse; it is null when unset.
 */
package qzyd.speed.bmsh.activities.my.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class MigiVideoResponse extends BaseNewResponse {
    private String miguVideoUrl;

    public String getMiguVideoUrl() {
        return miguVideoUrl;
    }

    public void setMiguVideoUrl(String miguVideoUrl) {
        this.miguVideoUrl = miguVideoUrl;
    }
}
