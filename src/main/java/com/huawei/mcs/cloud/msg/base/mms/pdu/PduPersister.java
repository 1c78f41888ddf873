package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.huawei.mcs.cloud.msg.base.mms.MmsException;

/**
 * Stores an MMS in the phone's MMS provider and loads it back: one message row (subject, read,
 * locked) and one part holding the PDU bytes.
 */
public class PduPersister {
    private static final String PDU_PART_TYPE = "application/vnd.wap.mms-message";

    private static PduPersister instance;

    private final ContentResolver resolver;

    private PduPersister(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized PduPersister getInstance(Context context) {
        if (instance == null || instance.resolver != context.getContentResolver()) {
            instance = new PduPersister(context);
        }
        return instance;
    }

    public Uri persist(GenericPdu pdu, Uri boxUri, String subject, int read, int locked) throws MmsException {
        if (pdu == null || boxUri == null) {
            throw new MmsException("no pdu or box to store");
        }
        ContentValues values = new ContentValues();
        values.put("sub", subject);
        values.put("read", read);
        values.put("locked", locked);
        values.put("date", System.currentTimeMillis() / 1000);
        Uri msgUri = resolver.insert(boxUri, values);
        if (msgUri == null) {
            throw new MmsException("mms provider refused the message");
        }
        long id = ContentUris.parseId(msgUri);
        ContentValues part = new ContentValues();
        part.put("mid", id);
        part.put("ct", PDU_PART_TYPE);
        part.put("text", Base64.encodeToString(pdu.getData(), Base64.NO_WRAP));
        if (resolver.insert(Uri.parse("content://mms/" + id + "/part"), part) == null) {
            throw new MmsException("mms provider refused the part");
        }
        return msgUri;
    }

    public GenericPdu load(Uri uri) throws MmsException {
        long id = ContentUris.parseId(uri);
        Cursor c = null;
        try {
            c = resolver.query(Uri.parse("content://mms/" + id + "/part"), new String[]{"ct", "text"},
                    null, null, null);
            while (c != null && c.moveToNext()) {
                if (PDU_PART_TYPE.equals(c.getString(0)) && c.getString(1) != null) {
                    return new GenericPdu(Base64.decode(c.getString(1), Base64.NO_WRAP));
                }
            }
        } catch (RuntimeException e) {
            throw new MmsException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        throw new MmsException("no pdu stored for " + uri);
    }
}
