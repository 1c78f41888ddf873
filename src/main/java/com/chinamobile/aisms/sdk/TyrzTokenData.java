package com.chinamobile.aisms.sdk;

/**
 * Credentials of the unified-authentication service the SDK signs its requests with.
 */
@Keep
public class TyrzTokenData {
    public String authId;
    public String authKey;
    public String token;

    public TyrzTokenData(String authId, String authKey, String token) {
        this.authId = authId;
        this.authKey = authKey;
        this.token = token;
    }
}
