/*
 * Fixed arrays of permission names, grouped so that callers can request them together: a common
 * phone-state, contacts and storage set, plus single-entry call and SMS sets.
 */
package com.chinamobile.mcloud.contact.module.permission;

import android.Manifest;

public class PermissionGroups {

    public static final String commonPermissions[] =
            {Manifest.permission.READ_PHONE_STATE,
              Manifest.permission.WRITE_CONTACTS,
              Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String callPermissions[] =
            {Manifest.permission.CALL_PHONE};

    public static final String smsPermissions[] =
            {Manifest.permission.SEND_SMS};
}
