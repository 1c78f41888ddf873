/*
 * Adds a single cmgameUrl string to BaseNewResponse, set and read directly; it is null until set.
 */
package qzyd.speed.bmsh.network.response;

public class TVMovieResponse extends BaseNewResponse {
    private String cmgameUrl;

    public String getCmgameUrl() {
        return cmgameUrl;
    }

    public void setCmgameUrl(String cmgameUrl) {
        this.cmgameUrl = cmgameUrl;
    }
}
