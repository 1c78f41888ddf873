package com.chinamobile.aisms.smsparsing;

/** The signed address of a link, or failure. */
public interface UrlCallback {
    void onResult(boolean success, String url);
}
