/*
 * Keeps a click counter per port and link in the UploadPortMenuAdDb table of the shared template
 * database. saveLinks bumps the counts, getPortMenuAds reads every row into PortMenuAd objects,
 * and clearAll empties the table. Access goes through one lazily created singleton.
 */
package com.chinamobile.aisms.mp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.aisms.core.config.TemplateDbHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.mp.model.PortMenuAd;
import com.chinamobile.aisms.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单链接点击次数表，按端口号和链接记录
 */
public class UploadPortMenuAdDao {
    public static UploadPortMenuAdDao instance = null;
    private SQLiteDatabase database = null;

    private UploadPortMenuAdDao (Context context) {
        database = TemplateDbHelper.getDatabase(context);
    }

    public synchronized static UploadPortMenuAdDao getInstance(Context context) {
        if (instance == null) {
            instance = new UploadPortMenuAdDao(context);
        }

        return instance;
    }

    /**
     * 保存 link 地址及点击次数
     * @param links
     */
    public void saveLinks(Context context, String port, List<String> links) {
        // A link that appears twice in the list is counted twice.
        for (String e : links) {
            incrementLinkCount(context, port, e);
        }
    }

    /**
     * Reads the existing row first. If one is found it writes count + 1 to every row matching port
     * and link; otherwise it inserts a new row with count 1. Errors are logged and the method
     * returns 0.
     */
    public int incrementLinkCount(Context context, String port, String link) {
        Cursor cursor = null;
        boolean isUpdated = false;
        int id = 0;
        try {
            cursor = database.query("UploadPortMenuAdDb", null, "port=? and link=?", new String[]{port, link}, null, null, null);
            if (cursor.moveToNext()) {

                // Only the first matching row's count is read, and that value plus one is written
                // to all matches.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                // update
                ContentValues values = new ContentValues();
                values.put("count", count + 1);
                isUpdated = database.update("UploadPortMenuAdDb", values, "port=? and link=?", new String[]{port, link}) > 0;
            } else {
                // insert
                ContentValues values = new ContentValues();
                values.put("port", port);
                values.put("link", link);
                values.put("count", 1);

                // SQLiteDatabase.insert returns -1 on failure, which the result check treats as
                // not saved.
                id = (int) database.insert("UploadPortMenuAdDb", null, values);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
           DeviceUtil.closeCursor(cursor, context);
        }

        // Returns 1 when an update changed a row or an insert produced a usable row id, else 0. A
        // first click that inserts row id 5 gives 1, and a second click that updates the count
        // from 1 to 2 also gives 1.
        return (isUpdated || (id != 0 && id != -1)) ? 1 : 0;
    }


    public void clearAll() {
        // When the database is closed, nothing is deleted and no error is raised.
        if (database.isOpen()) {
            database.delete("UploadPortMenuAdDb", null, null);
        }
    }


    public List<PortMenuAd> getPortMenuAds(Context context) {

        List<PortMenuAd> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Reads every row in the table, with no filter or ordering.
            cursor = database.query(
                    "UploadPortMenuAdDb",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            while (cursor.moveToNext()){
                PortMenuAd model = new PortMenuAd();
                model.setPort(cursor.getString(cursor.getColumnIndex("port")));
                model.setLink(cursor.getString(cursor.getColumnIndex("link")));
                model.setCount(cursor.getInt(cursor.getColumnIndex("count")));

                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DeviceUtil.closeCursor(cursor, context);
        }
        return list;
    }
}
