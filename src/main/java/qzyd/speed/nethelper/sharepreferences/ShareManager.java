/*
 * Reads and writes keys in a single app-wide preferences file. The String, int and "Value" long
 * methods pass values through AES with a fixed class key and store the result as a string. The
 * boolean methods and setLong/getLong store raw values, so a key must be read with the pair that
 * wrote it. When the context is null, every method returns false or a default; it does the same
 * after catching and printing any exception. Overloads without a context use App.context, and
 * clearAllLoclXml wipes the whole file.
 */
package qzyd.speed.nethelper.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.AES;

public class ShareManager {
    /**
     * Passed to every AES.encrypt and AES.decrypt call below, so all encrypted keys in the file
     * share it.
     */
    private static String encryptKey = "PLACEHOLDER_KEY_";

    public ShareManager() {
    }

    private static SharedPreferences getAppSharedPreferences(Context context){
        // Mode 4 is Context.MODE_MULTI_PROCESS; a null context gives null, which is why each
        // caller checks the context first.
        return context==null? null :context.getSharedPreferences("qzyd.speed.nethelper", 4);
    }

    public static boolean setValue(Context context, String key, String value) {
        boolean success = false;
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                String data = AES.encrypt(encryptKey, value);
                SharedPreferences.Editor edi = share.edit();
                edi.putString(key, data);
                // commit writes synchronously, but its boolean is not read, so success only means
                // no exception was thrown.
                edi.commit();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    public static boolean setValue(String key, String value) {
        return setValue(App.context, key, value);
    }

    public static boolean setBooleanValue(Context context, String key, boolean value) {
        boolean success = false;
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                SharedPreferences.Editor edi = share.edit();
                edi.putBoolean(key, value);
                edi.commit();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    public static boolean setLongValue(Context context, String key, long value) {
        boolean success = false;
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                // The long is stored as encrypted decimal text: 42 becomes the string "42" before
                // encryption, and getLongValue parses it back. setLong stores a raw long instead,
                // and reading a key with the other pair's getter fails and falls back to the
                // default.
                String data = AES.encrypt(encryptKey, value + "");
                SharedPreferences.Editor edi = share.edit();
                edi.putString(key, data);
                edi.commit();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    public static long getLongValue(Context context, String key, long defaultValue) {
        if(context!=null){
            try {
                String data = getAppSharedPreferences(context).getString(key, "");
                if(!data.equals("")) {
                    String tmp = AES.decrypt(encryptKey, data);
                    // If decryption or parsing throws, defaultValue is left unchanged and
                    // returned.
                    defaultValue = Long.parseLong(tmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                // A raw boolean read; if the key holds an encrypted string, getBoolean throws
                // ClassCastException, which is caught here, so the default comes back.
                defaultValue = share.getBoolean(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static String getValue(Context context, String key) {
        String value = "";
        if(context!=null) {
            try {
                String data = getAppSharedPreferences(context).getString(key, "");
                // A missing key reads as "" and is returned without decrypting; a decryption
                // failure also leaves "".
                if(!data.equals("")) {
                    value = AES.decrypt(encryptKey, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public static String getValueUndecrypt(Context context, String key) {
        String value = "";

        try {
           if(context!=null){
                // Returns the stored text as is, so keys written by setValue come back encrypted.
                value = getAppSharedPreferences(context).getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getValueWithDefValue(Context context, String key, String defValue) {
        if(defValue == null) {
            // Replaces a null default with "", which is what comes back when the key is missing,
            // the context is null or decryption throws.
            defValue = "";
        }

        if(context!=null) {
            try {
                String data = getAppSharedPreferences(context).getString(key, "");
                if(!data.equals("")) {
                    defValue = AES.decrypt(encryptKey, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defValue;
    }

    public static boolean setInt(Context context, String key, int value) {
        boolean success = false;
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                String data = AES.encrypt(encryptKey, String.valueOf(value));
                SharedPreferences.Editor edi = share.edit();
                edi.putString(key, data);
                edi.commit();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    public static boolean setInt(String key, int value) {
        return setInt(App.context, key, value);
    }

    public static int getInt(Context context, String key, int values) {
       if(context!=null) {
            try {
                String data = getAppSharedPreferences(context).getString(key, "");
                if(!data.equals("")) {
                    // Trace: getInt(ctx, "k", 5) returns 5 when "k" is unset, and returns 12 when
                    // "k" decrypts to "12".
                    values = Integer.parseInt(AES.decrypt(encryptKey, data));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike getLongValue, a failure or a null context returns 0, not the caller's
                // default.
                values = 0;
            }
        } else {
            values = 0;
        }

        return values;
    }

    /**
     * Stores the raw long (read back with getLong).
     */
    public static boolean setLong(Context context, String key, long value) {
        boolean success = false;
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                SharedPreferences.Editor edi = share.edit();
                // Stored raw with putLong, so getLongValue cannot read it; use getLong.
                edi.putLong(key, value);
                edi.commit();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static long getLong(Context context, String key) {
        long result = 0L;
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                // Defaults to 0 when the key is missing; a key written by setLongValue holds a
                // string, so getLong throws, the exception is caught and the result is also 0.
                result = share.getLong(key, 0L);
            } catch (Exception e) {
             e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean clearAllLoclXml(Context context) {
        boolean success = false;
        if(context!=null) {
            try {
                SharedPreferences share = getAppSharedPreferences(context);
                SharedPreferences.Editor edi = share.edit();
                // clear removes every key in the shared file, encrypted or raw.
                edi.clear();
                edi.commit();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }
}
