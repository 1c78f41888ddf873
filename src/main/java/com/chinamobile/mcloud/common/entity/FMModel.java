/*
 * Plain holder for four strings, exposed both as public fields and through getters and setters, so
 * a write by either route is seen by the other; all start null.
 */
package com.chinamobile.mcloud.common.entity;

public class FMModel{

    public String fMUrl;
    public String fMTitle;
    public String fMToken;
    public String fMAccount;

    public String getfMUrl() {
        return fMUrl;
    }

    public void setfMUrl(String fMUrl) {
        this.fMUrl = fMUrl;
    }

    public String getfMTitle() {
        return fMTitle;
    }

    public void setfMTitle(String fMTitle) {
        this.fMTitle = fMTitle;
    }

    public String getfMToken() {
        return fMToken;
    }

    public void setfMToken(String fMToken) {
        this.fMToken = fMToken;
    }

    public String getfMAccount() {
        return fMAccount;
    }

    public void setfMAccount(String fMAccount) {
        this.fMAccount = fMAccount;
    }
}
