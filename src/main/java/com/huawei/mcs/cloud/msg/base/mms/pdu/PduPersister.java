/*
 * Maps between a GenericPdu and the rows of the Android MMS provider. persist() inserts the
 * message row into a box URI, then one addr row per sender and recipient and one part row per body
 * part, and writes binary part data through the new part's URI. load() does the reverse with three
 * queries on the same id, for the message row, its addr rows and its part rows, and reads binary
 * data from each part's URI. Text and SMIL parts live in the part row's text column, so both
 * directions convert them with the part's charset.
 */
package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.base.mms.MmsException;
import com.huawei.mcs.cloud.msg.base.mms.MmsProviderContract;
import com.huawei.tep.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads an MMS from the phone's MMS store (content://mms: the message row, its addr rows and its
 * part rows with their data) and stores one back in the same form.
 */
public class PduPersister {
    private static final String TAG = "PduPersister";
    private static final int FROM = 0x89;
    private static final int TO = 0x97;
    private static final int CC = 0x82;
    private static final int BCC = 0x81;
    private static final int UTF_8 = 106;

    private static PduPersister instance;

    private final Context context;
    private final ContentResolver resolver;

    private PduPersister(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * The shared instance is rebuilt whenever the caller's context gives a different
     * ContentResolver, so the resolver in use matches the context passed in last.
     */
    public static synchronized PduPersister getInstance(Context context) {
        if (instance == null || instance.resolver != context.getContentResolver()) {
            instance = new PduPersister(context);
        }
        return instance;
    }

    /**
     * A non-empty subject replaces the PDU's own subject, and read and locked are stored as given.
     */
    public Uri persist(GenericPdu pdu, Uri boxUri, String subject, int read, int locked) throws MmsException {
        if (pdu == null || boxUri == null) {
            throw new MmsException("no pdu or box to store");
        }
        ContentValues values = new ContentValues();
        values.put("sub", TextUtils.isEmpty(subject) ? pdu.subject : subject);
        values.put("sub_cs", UTF_8);
        // The store keeps dates in seconds, so a missing date falls back to the current time in
        // milliseconds divided by 1000.
        values.put("date", pdu.date > 0 ? pdu.date : System.currentTimeMillis() / 1000);
        values.put("m_type", pdu.messageType);
        values.put("ct_t", pdu.contentType);
        values.put("read", read);
        values.put("locked", locked);
        // The thread is looked up by the to addresses and, for a received message, the sender as
        // well. If the lookup throws, the error is logged and the message is inserted without
        // thread_id.
        Set<String> recipients = new HashSet<String>(pdu.to);
        if (pdu.from != null && pdu.messageType == GenericPdu.RETRIEVE_CONF) {
            recipients.add(pdu.from);
        }
        if (!recipients.isEmpty()) {
            try {
                values.put("thread_id", MmsProviderContract.ThreadIdResolver.getOrCreateThreadId(context, recipients));
            } catch (RuntimeException e) {
                Logger.e(TAG, "persist: no thread for " + recipients + ": " + e);
            }
        }
        Uri msgUri = resolver.insert(boxUri, values);
        if (msgUri == null) {
            throw new MmsException("mms provider refused the message");
        }
        long id = ContentUris.parseId(msgUri);
        // The message id taken from the returned URI ties every addr and part row to this message.
        Uri addrUri = Uri.parse("content://mms/" + id + "/addr");
        if (pdu.from != null) {
            insertAddress(addrUri, id, pdu.from, FROM);
        }
        insertAddresses(addrUri, id, pdu.to, TO);
        insertAddresses(addrUri, id, pdu.cc, CC);
        insertAddresses(addrUri, id, pdu.bcc, BCC);
        Uri partsUri = Uri.parse("content://mms/" + id + "/part");
        for (GenericPdu.Part part : pdu.parts) {
            ContentValues p = new ContentValues();
            p.put("mid", id);
            p.put("ct", part.contentType);
            if (part.charset > 0) {
                p.put("chset", part.charset);
            }
            p.put("name", part.name);
            p.put("cl", part.contentLocation);
            p.put("cid", part.contentId);
            // A text part is stored as a string decoded with its charset, with 0 taken as UTF-8.
            // Any other part gets its row first, and its bytes are then written to that row's URI.
            boolean text = isText(part.contentType);
            if (text) {
                p.put("text", string(part.data, part.charset));
            }
            Uri partUri = resolver.insert(partsUri, p);
            if (partUri == null) {
                throw new MmsException("mms provider refused a part");
            }
            if (!text && part.data != null) {
                write(partUri, part.data);
            }
        }
        return msgUri;
    }

    public GenericPdu load(Uri uri) throws MmsException {
        long id = ContentUris.parseId(uri);
        GenericPdu pdu = new GenericPdu();
        Cursor c = null;
        try {
            // Only subject, date, type and content type are read, and a null type or content type
            // keeps GenericPdu's default.
            c = resolver.query(uri, new String[]{"sub", "date", "m_type", "ct_t"}, null, null, null);
            if (c == null || !c.moveToFirst()) {
                throw new MmsException("no mms " + uri);
            }
            pdu.subject = c.getString(0);
            pdu.date = c.getLong(1);
            if (!c.isNull(2)) {
                pdu.messageType = c.getInt(2);
            }
            if (!c.isNull(3)) {
                pdu.contentType = c.getString(3);
            }
            // The cursor is closed before the variable is reused for the next query, and the
            // finally block closes whichever cursor is open last.
            c.close();

            c = resolver.query(Uri.parse("content://mms/" + id + "/addr"), new String[]{"address", "type"},
                    null, null, null);
            while (c != null && c.moveToNext()) {
                String address = c.getString(0);
                // Rows whose type is none of the four address types are ignored, and a second
                // sender row replaces the first.
                switch (c.getInt(1)) {
                    case FROM:
                        pdu.from = address;
                        break;
                    case TO:
                        pdu.to.add(address);
                        break;
                    case CC:
                        pdu.cc.add(address);
                        break;
                    case BCC:
                        pdu.bcc.add(address);
                        break;
                    default:
                        break;
                }
            }
            if (c != null) {
                c.close();
            }

            c = resolver.query(Uri.parse("content://mms/" + id + "/part"),
                    new String[]{"_id", "ct", "chset", "name", "cl", "cid", "text"}, null, null, null);
            while (c != null && c.moveToNext()) {
                GenericPdu.Part part = new GenericPdu.Part();
                part.contentType = c.getString(1);
                part.charset = c.isNull(2) ? 0 : c.getInt(2);
                part.name = c.getString(3);
                part.contentLocation = c.getString(4);
                part.contentId = c.getString(5);
                // A text part with no charset gets UTF-8, both to encode its text and so that the
                // charset is set in the PDU. A text part whose text column is null reads its data
                // from the part URI instead.
                if (isText(part.contentType) && !c.isNull(6)) {
                    if (part.charset == 0) {
                        part.charset = UTF_8;
                    }
                    part.data = bytes(c.getString(6), part.charset);
                } else {
                    part.data = read(Uri.parse("content://mms/part/" + c.getLong(0)));
                }
                pdu.parts.add(part);
            }
        } catch (IOException e) {
            // Both I/O and runtime failures reach the caller as MmsException.
            throw new MmsException(e);
        } catch (RuntimeException e) {
            throw new MmsException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return pdu;
    }

    private void insertAddresses(Uri addrUri, long id, List<String> addresses, int type) {
        for (String a : addresses) {
            insertAddress(addrUri, id, a, type);
        }
    }

    private void insertAddress(Uri addrUri, long id, String address, int type) {
        ContentValues v = new ContentValues();
        v.put("msg_id", id);
        v.put("address", address);
        v.put("type", type);
        v.put("charset", UTF_8);
        resolver.insert(addrUri, v);
    }

    /** Text and SMIL parts are kept in the part row's text column, the others as the part's data. */
    private static boolean isText(String contentType) {
        return contentType != null && (contentType.startsWith("text/") || "application/smil".equals(contentType));
    }

    private byte[] read(Uri partUri) throws IOException {
        // A provider that gives no stream yields an empty array. Otherwise the stream is read in 8
        // KB chunks until read returns 0 or -1.
        InputStream in = resolver.openInputStream(partUri);
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void write(Uri partUri, byte[] data) throws MmsException {
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(partUri);
            // Getting no stream is an error here, whereas read() treats it as empty data.
            if (out == null) {
                throw new MmsException("no data file for " + partUri);
            }
            out.write(data);
        } catch (IOException e) {
            throw new MmsException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failure to close is only logged, not thrown.
                    Logger.e(TAG, "write: " + e);
                }
            }
        }
    }

    private static String charsetName(int charset) {
        // Maps charsets 4, 3 and 1000 to names and every other value to UTF-8, the same mapping as
        // PduParser.decode.
        return charset == 4 ? "ISO-8859-1" : charset == 3 ? "US-ASCII" : charset == 1000 ? "UTF-16BE" : "UTF-8";
    }

    private static String string(byte[] data, int charset) {
        try {
            // Null data gives an empty string, and an unsupported charset name falls back to the
            // platform default.
            return data == null ? "" : new String(data, charsetName(charset));
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    private static byte[] bytes(String text, int charset) {
        try {
            return text.getBytes(charsetName(charset));
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
