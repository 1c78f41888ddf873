// Stand-in for the vendor contacts SDK (not available): helpers over the system contacts provider.
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * The custom ringtone a contact has in the contacts provider.
 */
public final class RingToneUtils {
    private RingToneUtils() {
    }

    /**
     * The contact's custom ringtone, or null when it has none.
     */
    public static Uri getRingtoneUri(Context context, int contactId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE},
                    ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(contactId)}, null);
            if (c != null && c.moveToFirst()) {
                String s = c.getString(0);
                return TextUtils.isEmpty(s) ? null : Uri.parse(s);
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) c.close();
        }
        return null;
    }
}
