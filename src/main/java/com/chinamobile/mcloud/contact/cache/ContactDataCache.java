package com.chinamobile.mcloud.contact.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the duplicate-search results from one merge screen to the next, by key.
 */
public final class ContactDataCache {

    private static final Map<String, HashMap> CACHE = new HashMap<>();

    private ContactDataCache() {
    }

    public static synchronized void put(String key, HashMap data) {
        CACHE.put(key, data);
    }

    /**
     * The data under key (an empty map when there is none); with copy, a copy of it.
     */
    public static synchronized HashMap getCachedData(String key, boolean copy) {
        HashMap data = CACHE.get(key);
        if (data == null) {
            return new HashMap();
        }
        return copy ? new HashMap(data) : data;
    }

    public static synchronized void remove(String key) {
        CACHE.remove(key);
    }
}
