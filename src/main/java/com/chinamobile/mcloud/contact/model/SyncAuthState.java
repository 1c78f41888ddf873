package com.chinamobile.mcloud.contact.model;

import com.chinamobile.icloud.im.sync.model.Auth;

/**
 * Result of a contacts login: the account and whether sync may run.
 */
public class SyncAuthState {
    private Auth auth;
    private boolean syncEnabled;

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }
}
