/*
 * Response type of GetChannelsManager.getTvMovieUrl, adding one String field, cmgameUrl, to
 * BaseNewResponse.
 */
package qzyd.speed.bmsh.activities.my.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class TVMovieResponse extends BaseNewResponse {
    private String cmgameUrl;

    public String getCmgameUrl() {
        return cmgameUrl;
    }

    public void setCmgameUrl(String cmgameUrl) {
        this.cmgameUrl = cmgameUrl;
    }
}
