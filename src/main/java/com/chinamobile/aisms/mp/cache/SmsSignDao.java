/*
 * Records and looks up pairs of a sending port and a signature name in the SmsSign table of the
 * shared template database, through a lazily created singleton.
 */
package com.chinamobile.aisms.mp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.chinamobile.aisms.core.config.TemplateDbHelper;

import java.util.HashSet;

public class SmsSignDao implements BaseColumns {
    public static SmsSignDao instance = null;
    private SQLiteDatabase database = null;

    private SmsSignDao (Context context) {

        database = TemplateDbHelper.getDatabase(context);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context is used only by
     * that first call.
     */
    public synchronized static SmsSignDao getInstance(Context context){
        if (instance == null){
            instance = new SmsSignDao(context);
        }

        return instance;
    }

    /**
     * All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch. The error is only printed, not
     * rethrown.
     */
    public void insertSigns(String port, HashSet<String> signs) {
        try {
            database.beginTransaction();
            for(String sign: signs) {
                ContentValues values = new ContentValues();
                values.put("port", port);
                values.put("name", sign);
                database.insert("SmsSign",null,values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            database.endTransaction();
        }
    }

    /**
     * The limit "1" stops the query at the first match. Any query failure is reported as false.
     */
    public boolean hasSign(String port, String sign) {
        Cursor cursor = null;
        try {
            cursor = database.query("SmsSign",
                    new String[]{"port", "name"},
                    "port=? AND name=?",
                    new String[]{port,sign},
                    null,null,null,"1");
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
