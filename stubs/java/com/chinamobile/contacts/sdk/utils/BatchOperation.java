// Stand-in for the vendor contacts SDK (not available): helpers over the system contacts provider.
package com.chinamobile.contacts.sdk.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects contact provider operations and applies them as one batch; execute returns the Uris
 * of the inserted rows, the new raw contact first.
 */
public class BatchOperation {
    private final ContentResolver resolver;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public BatchOperation(Context context, ContentResolver resolver) {
        this.resolver = resolver;
    }

    public int size() {
        return operations.size();
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    public List<Uri> execute() {
        List<Uri> uris = new ArrayList<>();
        if (operations.isEmpty()) {
            return uris;
        }
        try {
            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            for (ContentProviderResult r : results) {
                if (r.uri != null) uris.add(r.uri);
            }
        } catch (Exception e) {
            android.util.Log.e("BatchOperation", "applyBatch failed", e);
        } finally {
            operations.clear();
        }
        return uris;
    }
}
