/*
 * Tests whether a string parses with Gson into a JSON object or array.
 */
package com.melvera.cmallmedialib.utils;

import com.google.gson.JsonParser;

/** Whether a text is a JSON object or array. */
public class GsonUtil {
    public static boolean isGoodJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            com.google.gson.JsonElement e = JsonParser.parseString(json);
            // A bare string, number or boolean may parse but still returns false.
            return e.isJsonObject() || e.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
