/*
 * Wraps one Gson instance for turning JSON into objects and back.
 */
package com.melvera.cmallmedialib.utils.gson;

import com.google.gson.Gson;

/** The SDK's Gson. */
public class CMGson {
    private final Gson gson = new Gson();

    /**
     * Taking a Type lets callers decode generic types such as lists of beans.
     */
    public <T> T fromJson(String json, java.lang.reflect.Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
