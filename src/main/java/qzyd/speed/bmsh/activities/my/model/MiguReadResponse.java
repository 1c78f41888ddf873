/*
 * Response type of GetChannelsManager.getReadUrl, adding one String URL field to BaseNewResponse;
 * it is null when unset.
 */
package qzyd.speed.bmsh.activities.my.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class MiguReadResponse extends BaseNewResponse {
    private  String miguReadUrl;

    public String getMiguReadUrl() {
        return miguReadUrl;
    }

    public void setMiguReadUrl(String miguReadUrl) {
        this.miguReadUrl = miguReadUrl;
    }
}
