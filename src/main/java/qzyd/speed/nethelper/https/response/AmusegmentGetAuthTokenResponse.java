/*
 * Response holding one token string; getToken returns an empty string instead of null, even after
 * setToken(null).
 */
package qzyd.speed.nethelper.https.response;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * 娱乐页面的授权 token
 */
public class AmusegmentGetAuthTokenResponse extends BaseNewResponse {
    private String token = "";

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
