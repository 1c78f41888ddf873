/*
 * Adds an auth type to the fields BaseNewRequest fills when the object is built; if never set,
 * authType stays 0.
 */
package qzyd.speed.bmsh.network.request;

public class AmuseGetAuthTokenRequest extends BaseNewRequest {
    private int authType;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

}
