/*
 * Callback contract pairing a readiness query with a handler that receives a Uri.
 */
package com.cmic.aisms.common;

import android.net.Uri;

public interface UriListener {
    public boolean isReady();
    public void handleUri(Uri uri);
}
