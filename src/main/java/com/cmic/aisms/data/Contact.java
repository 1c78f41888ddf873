package com.cmic.aisms.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;


import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The person behind an address: the name and photo from the phone's contacts (service numbers get
 * their name and logo from the SMS SDK in the lists). Looked-up contacts are cached by address.
 */
public class Contact {

    /** Told when the data of a contact is known. */
    public interface Binder2 {
        void bind(Contact contact);
    }

    private static final Map<String, Contact> CACHE = new ConcurrentHashMap<>();
    private static Context sContext;

    private final String address;
    private final String number;
    private String name;
    private Uri photoUri;
    private byte[] photoData;
    private String logo;

    private Contact(String address) {
        this.address = address;
        this.number = address == null ? "" : address.replace(" ", "").replace("-", "");
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The contact of an address; looked up in the contacts (and the SDK) when lookup is set. */
    public static Contact fromAddress(Context context, String address, boolean lookup) {
        String key = address == null ? "" : address;
        Contact contact = CACHE.get(key);
        if (contact == null) {
            contact = new Contact(key);
            CACHE.put(key, contact);
            lookup = true;
        }
        if (lookup) {
            contact.load(context != null ? context : sContext);
        }
        return contact;
    }

    public static Contact lookup(Context context, String address, boolean refresh) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return fromAddress(context, address, refresh);
    }

    private void load(Context context) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        Cursor c = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            c = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (c != null && c.moveToFirst()) {
                name = c.getString(1);
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0));
                photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                photoData = readPhoto(context, contactUri);
            } else if (c != null) {
                name = null;
                photoUri = null;
                photoData = null;
            }
        } catch (Exception e) {
            // no contacts permission or no provider: the number stays the name
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static byte[] readPhoto(Context context, Uri contactUri) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(
                    Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY),
                    new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getBlob(0);
            }
        } catch (Exception e) {
            // no photo
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    /** The contact's name; empty when the address is not in the contacts. */
    public String getName() {
        return name == null ? "" : name;
    }

    /** The name, or the number when none is known. */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? number : name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public byte[] getPhotoData() {
        return photoData;
    }

    public Uri getAvatar() {
        return photoUri;
    }

    public byte[] getAvatarData() {
        return photoData;
    }

    public String getLogo() {
        return logo;
    }

    public byte[] getLogoData() {
        return logo == null ? null : logo.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Contact && ((Contact) o).number.equals(number);
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }
}
