// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the phone's own contacts (not the SIM ones) in the contacts provider.
 */
public class ContactAccessor {

    /** Account types of SIM contacts, which the sync leaves alone. */
    private static final String[] SIM_ACCOUNT_TYPES = {"com.android.sim", "vnd.sec.contact.sim"};

    private static final ContactAccessor INSTANCE = new ContactAccessor();

    public static ContactAccessor getInstance() {
        return INSTANCE;
    }

    public static String[] getSimSelectionArgs() {
        return SIM_ACCOUNT_TYPES.clone();
    }

    public int getLocalContactsCount(Context context) {
        return readContacts(context).size();
    }

    /**
     * Every phone contact with its name and numbers, in raw contact id order.
     */
    public List<RawContact> readContacts(Context context) {
        Map<Long, RawContact> contacts = new LinkedHashMap<>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Data.CONTENT_URI,
                    new String[]{Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1},
                    Data.MIMETYPE + " IN (?,?)",
                    new String[]{CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                    Data.RAW_CONTACT_ID);
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                RawContact rc = contacts.get(id);
                if (rc == null) {
                    rc = new RawContact();
                    rc.setRawContactId(id);
                    contacts.put(id, rc);
                }
                String value = c.getString(2);
                if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(c.getString(1))) {
                    rc.setName(value);
                } else if (value != null) {
                    rc.getPhones().add(value);
                }
            }
        } catch (Exception e) {
            // no contacts permission or provider
        } finally {
            if (c != null) c.close();
        }
        return new ArrayList<>(contacts.values());
    }

    /**
     * Adds the contacts to the phone; returns how many were written.
     */
    public int insertContacts(Context context, List<RawContact> list) {
        int done = 0;
        for (RawContact rc : list) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, rc.getName()).build());
            for (String phone : rc.getPhones()) {
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE).build());
            }
            try {
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                done++;
            } catch (Exception e) {
                // left out; counted as not written
            }
        }
        return done;
    }

    /**
     * Deletes the given phone contacts; returns how many were deleted.
     */
    public int deleteContacts(Context context, List<RawContact> list) {
        int done = 0;
        for (RawContact rc : list) {
            done += context.getContentResolver().delete(RawContacts.CONTENT_URI,
                    RawContacts._ID + "=?", new String[]{String.valueOf(rc.getRawContactId())}) > 0 ? 1 : 0;
        }
        return done;
    }
}
