/*
 * Wraps one named preferences file that the constructor opens once and keeps in sp. Each write
 * builds a fresh editor and commits it synchronously. Each read returns the caller's default when
 * the key is absent.
 */
package qzyd.speed.nethelper.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 一个 SharedPreferences 文件的读写（值按原类型保存）
 */
public class SharedPreferencesTool {

    private final SharedPreferences sp;

    /**
     * Defaults to Context.MODE_PRIVATE, so only this app can read the file.
     */
    public SharedPreferencesTool(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public SharedPreferencesTool(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    /**
     * commit() blocks until the value is written and returns false if the write failed, so callers
     * can check the result. The other write methods behave the same way.
     */
    public boolean writeString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public String readString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean writeInt(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public int readInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean writeLong(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public long readLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean writeBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public boolean readBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Returns every stored entry with the type it was saved as, such as Integer or String.
     */
    public Map<String, ?> readALl() {
        return sp.getAll();
    }
}
