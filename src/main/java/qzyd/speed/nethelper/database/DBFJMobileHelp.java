/*
 * Looks up phone-number segments in the llms_phone_no_segments table of an SQLCipher database
 * reached through DBFJMobileDao. A lazily created singleton holds that DAO. Each method opens the
 * database, queries the PHONE_NO and HOME_CIY columns, and calls db.close() at its end. isMobile
 * checks one number's seven-character prefix. The other two methods read every segment row, either
 * as chunks of comma-joined quoted strings or as a set.
 */
package qzyd.speed.nethelper.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import qzyd.speed.nethelper.app.App;

public class DBFJMobileHelp {
    /**
     * Declared volatile so that, with the double-checked locking in getInstance, other threads see
     * a fully built instance once the reference is non-null.
     */
    private static volatile DBFJMobileHelp mInstance = null;

    private DBFJMobileDao dbCipherHelper;

    private DBFJMobileHelp(Context context) {
        dbCipherHelper = DBFJMobileDao.getInstance(context);
    }

    public static DBFJMobileHelp getInstance() {
        if (mInstance == null) {
            synchronized (DBFJMobileHelp.class) {
                if (mInstance == null) {
                    // Takes App.context, so App must have set its context before the first call.
                    mInstance = new DBFJMobileHelp(App.context);
                }
            }
        }
        return mInstance;
    }


    /**
     * 判断手机号是否位号码段查询
     */
    public boolean isMobile(String phones) {
        boolean isExist = false;
        // The length is checked before trimming, so only a string of exactly 11 characters goes on
        // to the query; anything else returns false without opening the database.
        if (phones.length() != 11) {
            return isExist;
        }
        String
                selection =
                " PHONE_NO = ?";
        // The segment key is the first seven characters of the trimmed number, e.g. "13800000000"
        // gives "1380000".
        String[] selectionArgs = new String[]{phones.trim().substring(0, 7)};

        SQLiteDatabase db = dbCipherHelper.openDB();
        String city = null;
        try {
            Cursor cursor =
                    db.query("llms_phone_no_segments", new String[]{"PHONE_NO",
                                    "HOME_CIY"},
                            selection, selectionArgs, null, null, null
                    );
            // If several rows match, the loop overwrites city each time, so only the last row's
            // HOME_CIY is kept.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    city = cursor.getString(cursor.getColumnIndex("HOME_CIY"));
                    Log.e("DBFJMobileHelp", city + "");
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        db.close();
        // True only when a matching row had a non-empty HOME_CIY; no match, or an empty or null
        // city, gives false.
        if (!TextUtils.isEmpty(city)) isExist = true;

        return isExist;
    }

    /**
     * 获得所有的MSISDN
     */
    public List<String> getAllMsisdn() {
        List<String> msisdn = new ArrayList<>();
        StringBuilder sbtemp = new StringBuilder();
        String[] columns = new String[]{"PHONE_NO",
                "HOME_CIY"};
        SQLiteDatabase db = dbCipherHelper.openDB();
        Cursor cursor = null;
        try {
            cursor =
                    db.query("llms_phone_no_segments", columns, null, null, null, null, null);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // Packs PHONE_NO values into strings of at most 1000 single-quoted, comma-separated
        // entries. With 2500 rows the list holds three strings of 1000, 1000 and 500 entries.
        while (cursor.moveToNext()) {
            boolean isbool = true;
            sbtemp.setLength(0);
            for (int i = 0; i < 1000 && isbool; i++) {
                if (i != 0) sbtemp.append(",");
                sbtemp.append("'")
                        .append(cursor
                                .getString(0))
                        .append("'");
                // The 1000th value does not advance the cursor, so the outer while's moveToNext is
                // what moves to the first row of the next chunk.
                if (i != 999)
                    isbool = cursor.moveToNext();
            }
            msisdn.add(sbtemp.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return msisdn;
    }

    /**
     * 获得所有的MSISDN
     */
    public HashSet<String> getAllMsisdn2Hash(Context context, boolean isCity) {
        HashSet<String> msisdn = new HashSet<>();
        SQLiteDatabase db = dbCipherHelper.openDB();
        Cursor cursor = null;
        try {
            cursor =
                    db.query("llms_phone_no_segments",
                            new String[]{"PHONE_NO",
                                    "HOME_CIY"},
                            null, null, null, null, null
                    );
            Log.e("phones", cursor.getCount() + "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // When isCity is true nothing is added, so the rows are walked but an empty
                    // set is returned.
                    if (!isCity)
                        msisdn.add(cursor.getString(cursor.getColumnIndex("PHONE_NO")));
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return msisdn;
    }


}
