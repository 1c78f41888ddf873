/*
 * Keeps all of the SDK's settings in one private SharedPreferences file reached through the
 * application context. Simple values go through the typed put and get pairs. Objects are
 * Java-serialized, Base64-encoded and stored as strings, and putList and putMap copy their input
 * into an ArrayList or HashMap before taking that route. Reads of missing or unreadable objects
 * return null, except getMap, which returns an empty map.
 */
package com.melvera.cmallmedialib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** SharedPreferences of the customer-service SDK; objects are stored serialized (Base64). */
public class SPUtil {

    /**
     * Every key of the SDK shares this one file, so keys must not collide.
     */
    private static final String FILE_NAME = "cmallmedia_sp";

    private static SharedPreferences sp(Context context) {
        // Going through the application context means any Context works here and none is held.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; the value can be read back at once in memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string here, not null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            // Storing null removes the key, so a later getObject returns null.
            sp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // NO_WRAP keeps the encoded text on one line and must match the flag used when
            // decoding.
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A failure, such as a field that cannot be serialized, is only logged and leaves the
            // old stored value in place.
            CmosLog.e("SPUtil", "putObject " + key + ": " + e);
        }
    }

    public static Object getObject(Context context, String key) {
        // The null default separates a missing key from a stored value.
        String value = getString(context, key, null);
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            CmosLog.e("SPUtil", "getObject " + key + ": " + e);
            return null;
        }
    }

    public static void putList(Context context, String key, List<? extends Serializable> list) {
        // The copy is an ArrayList, so what gets stored is always a serializable list type
        // whatever the caller passed.
        putObject(context, key, list == null ? null : new java.util.ArrayList<>(list));
    }

    public static List getList(Context context, String key) {
        Object object = getObject(context, key);
        // A missing key, unreadable data or a stored non-list value all give null.
        return object instanceof List ? (List) object : null;
    }

    public static void putMap(Context context, String key, Map<String, ?> map) {
        // The HashMap copy keeps the stored type serializable, but its values must be serializable
        // too or the write only logs an error.
        putObject(context, key, map == null ? null : new HashMap<>(map));
    }

    public static Map getMap(Context context, String key) {
        Object object = getObject(context, key);
        // Unlike getList, a missing or non-map value gives a new empty map, so callers can read
        // and change it without a null check.
        return object instanceof Map ? (Map) object : new HashMap<String, String>();
    }
}
