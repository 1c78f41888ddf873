package com.chinamobile.mcloud.base.api.client;

import java.util.LinkedHashMap;

/**
 * Headers an HttpTransferClient adds to each of its requests, in the order added.
 */
public class HeaderMap extends LinkedHashMap<String, String> {

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            put(key, value);
        }
    }
}
