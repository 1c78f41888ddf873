/*
 * Sync listener variant that overrides the inherited default action with the given value.
 */
package com.chinamobile.mcloud.contact.module.api.sync2;

import android.content.Context;

public class ContactSyncListenerD extends ContactSyncListener {
    public ContactSyncListenerD(Context context, int action) {
        super(context);
        this.action = action;
    }
}
