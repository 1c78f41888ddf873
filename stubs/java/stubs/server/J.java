/*
 * Stand-in for the app's own servers: small helpers for reading the data file and building JSON answers.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class J {

    private J() {
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    static String money(double yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Whether an item with optional effectBeginTime/effectEndTime ("yyyy-MM-dd HH:mm:ss") and enable is in force now. */
    static boolean inForce(JsonObject item) {
        if (item.has("enable") && item.get("enable").getAsInt() != 1) {
            return false;
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String b = s(item, "effectBeginTime");
            String e = s(item, "effectEndTime");
            if (!b.isEmpty() && f.parse(b).getTime() > now) {
                return false;
            }
            if (!e.isEmpty() && f.parse(e).getTime() < now) {
                return false;
            }
        } catch (ParseException ignored) {
        }
        return true;
    }

    /** Whether an item limited to some cities ("cities": [...]) is shown in city. */
    static boolean forCity(JsonObject item, String city) {
        JsonArray cities = a(item, "cities");
        if (cities.size() == 0) {
            return true;
        }
        for (JsonElement c : cities) {
            if (c.getAsString().equals(city)) {
                return true;
            }
        }
        return false;
    }
}
