/*
 * Carries one login's credentials. MCSManager sends passid and the SSO token with both login
 * kinds, and only the SSO login reads pintype.
 */
package com.chinamobile.mcloud.common.sdk;

public class MCloudLoginConfig {
    private String passid;
    private String ssoToken;
    /**
     * When null or empty, the SSO login sends "10" instead.
     */
    private String pintype;

    public String getPassid() {
        return passid;
    }

    public MCloudLoginConfig setPassid(String passid) {
        this.passid = passid;
        return this;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public MCloudLoginConfig setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
        return this;
    }

    public String getPintype() {
        return pintype;
    }

    public MCloudLoginConfig setPintype(String pintype) {
        this.pintype = pintype;
        return this;
    }
}
