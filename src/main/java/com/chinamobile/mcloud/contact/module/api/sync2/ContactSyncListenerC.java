/*
 * Sync listener that sets the caller's action after the parent constructor initialises
 * ContactManager.
 */
package com.chinamobile.mcloud.contact.module.api.sync2;

import android.content.Context;

public class ContactSyncListenerC extends ContactSyncListener {
    public ContactSyncListenerC(Context context, int action) {
        super(context);
        this.action = action;
    }
}
