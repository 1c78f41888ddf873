/*
 * Keeps a process-wide map from recipient id to address, filled from the canonical-addresses
 * content provider. init must run first: it creates the single instance and starts a background
 * thread that loads the map, and the static methods dereference that instance. getAddressesForIds
 * turns a space-separated id string into id/address pairs, and it reloads the whole table whenever
 * an id is missing. Both the load and the lookup lock on the instance, so a lookup never sees a
 * half-rebuilt map.
 */
package com.cmic.aisms.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cmic.aisms.sms.SqliteWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ASRecipientIdCache {
    public static final Uri canonicalAddressesUri =
            Uri.parse("content://mms-sms/canonical-addresses");

    public static class CanonicalAddress {
        public long recipientId;
        public String address;
        public CanonicalAddress(long id, String number) {
            recipientId = id;
            address = number;
        }
    }

    private static ASRecipientIdCache sInstance;

    private final Context context;
    private final Map<Long, String> idToAddress = new HashMap<Long, String>();

    public static void init(Context context) {
        sInstance = new ASRecipientIdCache(context);

        // Start an async load of the cache.
        new Thread(new Runnable() {
            public void run() {
                loadAddresses();
            }
        }, "ASRecipientIdCache.init").start();
    }

    ASRecipientIdCache(Context context) {
        this.context = context;
    }

    public static void loadAddresses() {
        Context context = ASRecipientIdCache.sInstance.context;
        Cursor c = SqliteWrapper.query(
                context, context.getContentResolver(),
                canonicalAddressesUri, null, null, null, null);
        if (c != null) {
            try {
                // The query runs before the lock is taken, but clearing and refilling happen
                // together under it. The lock is reentrant, so the call from inside
                // getAddressesForIds does not block itself.
                synchronized (sInstance) {
                    sInstance.idToAddress.clear();
                    while (c.moveToNext()) {
                        long id = c.getLong(c.getColumnIndex("_id"));
                        String address = c.getString(c.getColumnIndex("address"));
                        sInstance.idToAddress.put(id, address);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
    }

    public static List<CanonicalAddress> getAddressesForIds(String spaceSepIds) {
        synchronized (ASRecipientIdCache.sInstance) {
            List<CanonicalAddress> numbers = new ArrayList<CanonicalAddress>();
            // Splitting on a single space: "3 x 7" yields 3 and 7, with x dropped by the parse
            // failure, and an empty string yields an empty list.
            String[] ids = spaceSepIds.split(" ");
            for (String id : ids) {
                long longId;
                try {
                    longId = Long.parseLong(id);
                } catch (NumberFormatException ex) {
                    // skip this id
                    continue;
                }
                String number = ASRecipientIdCache.sInstance.idToAddress.get(longId);
                if (number == null) {
                    // Maybe the cache is out-of-date.
                    loadAddresses();
                    number = ASRecipientIdCache.sInstance.idToAddress.get(longId);
                }
                // Ids still unknown after the reload, or mapped to an empty address, are left out
                // of the result.
                if (!TextUtils.isEmpty(number)) {
                    numbers.add(new CanonicalAddress(longId, number));
                }
            }
            return numbers;
        }
    }



}
