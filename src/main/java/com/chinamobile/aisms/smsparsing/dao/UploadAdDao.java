/*
 * Records which sender ports have been uploaded to request advertisements, in the
 * UploadAdvertisement table, where each row holds a port, an upload time string and a deleteStatus
 * value. The insert methods write rows that share one time and status within a single transaction.
 * getUploadTime and isExpired read a port's time, and isExpired parses it with the yyyy-MM-dd
 * HH:mm:ss format to decide whether a refresh is due. purgeUploaded removes every row whose
 * deleteStatus differs from a given value, after first clearing those ports from AdStore.
 */
package com.chinamobile.aisms.smsparsing.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import com.chinamobile.aisms.core.config.TemplateDbHelper;
import com.chinamobile.aisms.lib.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 需要上传后台端口数据库表
 */

public class UploadAdDao implements BaseColumns {

    private SQLiteDatabase database;
    /**
     * Volatile, so the checked creation in getInstance publishes a fully built object.
     */
    private static volatile UploadAdDao instance=null;

    /**
     * isExpired parses stored times with this pattern, so the time strings passed to the insert
     * methods need the same layout. All isExpired calls share this one instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());    //时间格式

    private UploadAdDao(Context context) {
        this.database = TemplateDbHelper.getDatabase(context);
    }

    /**
     * Only the Context of the first call is used; later calls return the same instance.
     */
    public static synchronized UploadAdDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadAdDao.class) {
                if (instance == null) {
                    instance = new UploadAdDao(context);
                }
            }
        }
        return instance;
    }

    /***
     * 需要上传插入数据
     * @param ports
     * @param time
     * @param defaultInt
     */
    public void insertPorts(@Nullable List<String> ports, String time, long defaultInt) {
        // A null or empty list returns before any transaction is opened.
        if (ports == null || ports.size() == 0)
            return;
        SQLiteStatement prepare = null;
        // Uses one transaction for all ports: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call.
        database.beginTransaction();
        try {
            // REPLACE removes any existing row that conflicts on a uniqueness constraint before
            // inserting. The statement is compiled once and rebound for each port. deleteStatus is
            // bound as the decimal text of defaultInt, so 0 becomes "0".
            prepare = database.compileStatement("replace into UploadAdvertisement(port,time,deleteStatus) values (?,?,?)");
            for (String port : ports) {
                prepare.bindString(1, port);
                prepare.bindString(2, time);
                prepare.bindString(3, String.valueOf(defaultInt));
                prepare.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (prepare != null)
                prepare.close();
            database.endTransaction();
        }

    }

    /**
     * The single-port form of insertPorts, using the same REPLACE statement. There is no
     * empty-input check; a binding error is caught and rolls the transaction back.
     */
    public void insertPort(@Nullable String ports, String time, long defaultInt) {
        SQLiteStatement prepare = null;
        database.beginTransaction();
        try {
            prepare = database.compileStatement("replace into UploadAdvertisement(port,time,deleteStatus) values (?,?,?)");
            prepare.bindString(1, ports);
            prepare.bindString(2, time);
            prepare.bindString(3, String.valueOf(defaultInt));
            prepare.executeInsert();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (prepare != null)
                prepare.close();
            database.endTransaction();
        }
    }

    /**
     * Uses the JSON object's keys as the ports and ignores their values. Example:
     * {"1001":x,"1002":y} inserts two rows with the same time and status.
     */
    public void insertPortsFromJson(JSONObject mPortBallMap, String time, long defaultInt) {
        if (mPortBallMap == null || mPortBallMap.length() == 0)
            return;
        SQLiteStatement prepare = null;
        database.beginTransaction();
        try {
            prepare = database.compileStatement("replace into UploadAdvertisement(port,time,deleteStatus) values (?,?,?)");
            Iterator<String> keys = mPortBallMap.keys();
            while (keys.hasNext()) {
                prepare.bindString(1, keys.next());
                prepare.bindString(2, time);
                prepare.bindString(3, String.valueOf(defaultInt));
                prepare.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (prepare != null)
                prepare.close();
            database.endTransaction();
        }
    }


    /**
     * LIMIT 1 returns a single time even if several rows share the port. The result is null when
     * no row exists or the query fails.
     */
    public String getUploadTime(String port) {
        Cursor cursor = null;
        try {
            String limit="1";
            cursor=database.query("UploadAdvertisement",new String[]{"time"},"port =?",new String[]{port},null,null,null,limit);
            if (cursor!=null){
                if (cursor.getCount()>0){
                    while (cursor.moveToNext()){
                        String time = cursor.getString(cursor.getColumnIndex("time"));
                        return time;
                    }
                }else {
                    return null;
                }
            }else{
                return null;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Collects the ports whose deleteStatus differs from defaultInt and removes each from AdStore
     * one by one. It then deletes them in bulk from AdStore and from this table. Example: ports
     * 1001 and 1002 build the list '1001','1002'.
     */
    public void purgeUploaded(Context mContext, long defaultInt) {
        Cursor cursor = null;
        try {
            cursor = database.query("UploadAdvertisement", new String[]{"port"}, "deleteStatus !=?", new String[]{String.valueOf(defaultInt)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                while (cursor.moveToNext()) {
                    String port = cursor.getString(cursor.getColumnIndex("port"));
                    // appendEscapedSQLString wraps the value in single quotes and doubles any
                    // embedded quotes, so the list can be spliced directly into the IN clause.
                    DatabaseUtils.appendEscapedSQLString(stringBuilder, port);
                    stringBuilder.append(",");

                    AdStore.getInstance(mContext).removePort(port);

                }
                // Drops the trailing comma. getCount > 0 guarantees at least one quoted entry plus
                // its comma, so the builder holds at least three characters here.
                String resultPorts = stringBuilder.substring(0, stringBuilder.length() - 1);
                AdStore.getInstance(mContext).deleteByPorts(mContext,resultPorts);
                // No arguments are bound because the quoted list itself forms the IN clause. The
                // logged count is the number of rows removed.
                int delete = database.delete("UploadAdvertisement", "port in (" + resultPorts + ")", null);
                Logger.e("删除已上传端口请求广告的端口范围："+resultPorts+"; 删除的数量: "+delete);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 已上传的端口是否超过刷新间隔（默认6小时）
     * @param port
     * @param currentTimeMillis
     * @param refreshTimeInterval
     * @return
     */
    public boolean isExpired(String port, long currentTimeMillis,int refreshTimeInterval) {
        // Returns true when the port has no stored row, treating it as due. It returns false when
        // the stored time cannot be parsed or the query fails, because the catch falls through to
        // the final return.
        Cursor cursor = null;
        try {
            String limit="1";
            cursor=database.query("UploadAdvertisement",new String[]{"time"},"port =?",new String[]{port},null,null,null,limit);
            if (cursor!=null){
                if (cursor.getCount()>0){
                    while (cursor.moveToNext()){
                        String uploadTime = cursor.getString(cursor.getColumnIndex("time"));
                        Date parse = dateFormat.parse(uploadTime);
                        // Any value other than -1 is compared directly with a millisecond
                        // difference, so it is in milliseconds. -1 selects the 6-hour default of
                        // 6*60*60*1000 = 21,600,000 ms. Example: a stored time of 12:00:00 and a
                        // current time of 17:00:00 differ by 18,000,000 ms, which is below the
                        // default, so the result is false.
                        if(refreshTimeInterval !=-1){
                            return currentTimeMillis - parse.getTime() >= refreshTimeInterval;
                        }
                        return currentTimeMillis-parse.getTime()>=6*60*60*1000;
                    }
                }else {
                    return true;
                }
            }else{
                return true;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return false;
    }
}
