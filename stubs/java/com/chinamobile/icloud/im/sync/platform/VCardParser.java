// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.platform;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Parses the JSON answers of the sync service.
 */
public final class VCardParser {
    private VCardParser() {
    }

    /** The JSON object of an answer, or null when it is not JSON. */
    public static JSONObject getJsonObj(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The fields of a login answer ({"result":{...}} or {"error":{"code":..,"message":..}}) as
     * strings; null when it is not JSON.
     */
    public static HashMap<String, String> getLoginMap(String text) {
        JSONObject json = getJsonObj(text);
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        JSONObject part = json.optJSONObject("result");
        if (part == null) part = json.optJSONObject("error");
        if (part == null) part = json;
        Iterator<String> keys = part.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            map.put(k, part.optString(k));
        }
        return map;
    }
}
