/*
 * Caches portal card records in one SQLite table, mediaplatformTable, and reads them back as
 * MpModel lists, name/logo pairs and modifyTime maps. One shared instance is built lazily from the
 * application context. Its constructor opens a writable database through the inner helper, which
 * creates the table and port index or migrates them by schema version. Writers first delete all
 * rows for the incoming ports and then insert the new rows inside one transaction, so each port's
 * cards are replaced as a group. The two card readers also rewrite the names of app cards from
 * PackageManager lookups.
 */
package com.chinamobile.aisms.mp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.util.SmsUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 *数据库操作类
 */

public class MediaPlatformDao {

    /**
     * Always the application context, because getInstance passes getApplicationContext; it is used
     * only for the PackageManager lookups in the card readers.
     */
    private Context context;
    /**
     * Opened once in the constructor and shared by every method; nothing in this class closes it.
     */
    private SQLiteDatabase database;
    /**
     * Created at most once, under the class lock taken by getInstance.
     */
    private static MediaPlatformDao instance = null;

    /**
     * Calling getWritableDatabase here runs the helper's onCreate, onUpgrade or onDowngrade as
     * needed, so the schema is ready before any query runs.
     */
    private MediaPlatformDao(Context context) {
        this.context = context;
        MediaPlatformDbHelper manager = new MediaPlatformDbHelper(context);
        database = manager.getWritableDatabase();
    }

    /**
     * The method is synchronized so two threads cannot both see null and open two database
     * handles; on later calls the context argument is ignored.
     */
    public static synchronized MediaPlatformDao getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlatformDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获得门户的标题和logo
     */
    public HashMap<String, MpNameLogo> getPortNameLogos() {
        // Only active rows (status "1") are read, grouped by port, so each port gives one row.
        // Because port_name and logo are not aggregated, SQLite takes them from one row of the
        // group. On an exception, the map built so far is returned, possibly empty.
        HashMap<String, MpNameLogo> map = new HashMap<String, MpNameLogo>();
        Cursor cursor = null;
        try {
            cursor = database.query("mediaplatformTable", new String[]{"port", "port_name", "logo"}, "status = ?", new String[]{"1"}, "port", null, null);
            while (cursor.moveToNext()) {
                String port = cursor.getString(cursor.getColumnIndex("port"));
                String portName = cursor.getString(cursor.getColumnIndex("port_name"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                // Keys are unique because of GROUP BY port, so no entry is overwritten.
                map.put(port, new MpNameLogo(portName, logo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }

    /**
     * 删除原缓存信息
     */
    public void deleteByPorts(List<MpModel> models) {
        // A null or empty list returns without touching the table; this also keeps the substring
        // below from running on an empty builder.
        if (models == null || models.size() <= 0)
            return;
        try {
            StringBuilder sb = new StringBuilder();
            String tempPort = "";
            Iterator<MpModel> iterator = models.iterator();
            while (iterator.hasNext()) {
                String portValue = iterator.next().getPort();
                // Only a port equal to the one just before it is skipped, so A,A,B,A gives
                // 'A','B','A'. A repeated value in an IN list is harmless, but a list grouped by
                // port keeps the SQL shortest.
                if (tempPort.equals(portValue)) continue;
                // 转义单引号，防止SQL注入
                sb.append("'" + String.valueOf(portValue).replace("'", "''") + "'").append(",");
                tempPort = portValue;
            }
            // Drops the trailing comma, e.g. "'A','B'," becomes "'A','B'".
            String port = sb.substring(0, sb.length() - 1);
            database.execSQL("delete from mediaplatformTable where port in (" + port + ")");
        } catch (Exception e) {
            // Errors are printed and swallowed, so a caller inside a transaction goes on to insert
            // even if the delete failed.
            e.printStackTrace();
        }
    }

    /**
     * 往数据库插入MpModel
     */
    public void replaceAll(ArrayList<MpModel> models) {
        // The delete and all inserts share one transaction, marked successful only after the loop
        // ends. An exception, including a null list reaching the for loop, rolls back the delete
        // too and the old rows stay.
        database.beginTransaction();
        try {
            deleteByPorts(models);
            for (MpModel model : models) {
                ContentValues values = new ContentValues();
                values.put("port", model.getPort());
                values.put("name", model.getName());
                values.put("url", model.getUrl());
                values.put("type", model.getType());
                values.put("row", model.getRow());
                values.put("line", model.getLine());
                values.put("number", model.getNumber());
                values.put("port_name", model.getPortName());
                values.put("class_name", model.getClassName());
                values.put("url_type", model.getUrlType());
                values.put("title", model.getTitle());
                values.put("last_page", model.getLastPage());
                values.put("status", model.getStatus());
                values.put("logo", model.getLogo());
                values.put("packageName", model.getPackageName());
                values.put("downLoadLink", model.getDownLoadLink());
                values.put("adParams", model.getAdParams());
                values.put("modifyTime", model.getModifyTime());
                // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
                // so one bad row does not undo the others.
                database.insert("mediaplatformTable", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Does the same replace-by-port as replaceAll but reuses one compiled statement for every row.
     * The column order in the SQL must match bind indexes 1 to 18.
     */
    public void replaceAllCompiled(List<MpModel> models) {
        SQLiteStatement stat = null;
        database.beginTransaction();
        try {
            deleteByPorts(models);
            stat = database.compileStatement("insert into mediaplatformTable(port,name,url,type,row,line,number,port_name,class_name,url_type,title,last_page,status,logo,packageName,downLoadLink,adParams,modifyTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            for (MpModel model : models) {
                // Through bindString, null fields are stored as empty strings, whereas replaceAll
                // stores them as NULL; readers using TextUtils.isEmpty treat both alike.
                bindString(stat, 1, model.getPort());
                bindString(stat, 2, model.getName());
                bindString(stat, 3, model.getUrl());
                bindString(stat, 4, model.getType());
                // row and line are bound as integers and every other field as text, including
                // modifyTime, which the readers fetch with getLong.
                stat.bindLong(5, model.getRow());
                stat.bindLong(6, model.getLine());
                bindString(stat, 7, model.getNumber());
                bindString(stat, 8, model.getPortName());
                bindString(stat, 9, model.getClassName());
                bindString(stat, 10, model.getUrlType());
                bindString(stat, 11, model.getTitle());
                bindString(stat, 12, model.getLastPage());
                bindString(stat, 13, model.getStatus());
                bindString(stat, 14, model.getLogo());
                bindString(stat, 15, model.getPackageName());
                bindString(stat, 16, model.getDownLoadLink());
                bindString(stat, 17, model.getAdParams());
                bindString(stat, 18, model.getModifyTime());
                // Bindings persist between executions, and every index is rebound on each pass, so
                // no value carries over from the previous model.
                stat.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The statement is released before the transaction ends, whether or not the inserts
            // succeeded.
            if (stat != null) {
                stat.close();
            }
            database.endTransaction();
        }
    }

    /**
     * SQLiteStatement.bindString throws on a null value, so nulls are replaced by "" before
     * binding.
     */
    private void bindString(SQLiteStatement stat, int index, String value) {
        if (value == null) {
            value = "";
        }
        stat.bindString(index, value);
    }

    /**
     * 获取门户下的所有卡片
     */
    public ArrayList<MpModel> getModelsByPortName(String portName) {
        // Returns the cards of a single port only, the first in port order among the ports whose
        // port_name matches. On an exception, the cards gathered so far are returned.
        ArrayList<MpModel> models = new ArrayList<MpModel>();
        // The read runs inside a transaction that the finally block always ends, and it is marked
        // successful when the loop completes.
        database.beginTransaction();
        Cursor cursor = null;
        try {
            // Ordering by port keeps each port's rows together, which the break below relies on.
            // Within a port, the order of rows is not fixed.
            cursor = database.query("mediaplatformTable", new String[]{"name", "type", "url", "row", "line", "number", "port_name", "class_name",
                            "url_type", "title", "last_page", "status", "logo", "packageName", "downLoadLink", "adParams", "port", "modifyTime"}
                    , "port_name = ? and status = ?",
                    new String[]{portName, "1"}, null, null, "port");
            // Holds the port being collected; it stays null until the first row is handled.
            String tempPort = null;
            while (cursor.moveToNext()) {
                String port = cursor.getString(cursor.getColumnIndex("port"));
                // Stops at the first row of a different port. For rows P1, P1, P2, only the two P1
                // cards are returned.
                if (tempPort != null && !port.equals(tempPort)) break;
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                int row = cursor.getInt(cursor.getColumnIndex("row"));
                int line = cursor.getInt(cursor.getColumnIndex("line"));
                // A row whose row and line are both Integer.MIN_VALUE is not returned, but it
                // still fixes tempPort, so it can decide which port is kept.
                if (row == Integer.MIN_VALUE && row == line) {
                    tempPort = port;
                    continue;
                }
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String port_name = cursor.getString(cursor.getColumnIndex("port_name"));
                String class_name = cursor.getString(cursor.getColumnIndex("class_name"));
                String url_type = cursor.getString(cursor.getColumnIndex("url_type"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String last_page = cursor.getString(cursor.getColumnIndex("last_page"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                String downLoadLink = cursor.getString(cursor.getColumnIndex("downLoadLink"));
                String adParams = cursor.getString(cursor.getColumnIndex("adParams"));
                String modifyTime = cursor.getString(cursor.getColumnIndex("modifyTime"));
                MpModel model = new MpModel();
                model.setPort(port);
                model.setName(name);
                model.setUrl(url);
                model.setLine(line);
                model.setRow(row);
                model.setType(type);
                model.setNumber(number);
                model.setPortName(port_name);
                model.setClassName(class_name);
                model.setUrlType(url_type);
                model.setTitle(title);
                model.setLastPage(last_page);
                model.setStatus(status);
                model.setLogo(logo);
                model.setPackageName(packageName);
                model.setDownLoadLink(downLoadLink);
                model.setAdParams(adParams);
                model.setModifyTime(modifyTime);
                // For app cards the name is rebuilt from the stored name. With no package name it
                // gets the prefix "下载". If the package has no launch intent, it gets "下载" only
                // when url is empty. If it is launchable and url is empty, it gets "打开". If it is
                // launchable and has a url, the stored name is kept whatever the ACTION_VIEW
                // lookup finds.
                if (model.isApp()) {
                    PackageManager packageManager = context.getPackageManager();
                    if (!TextUtils.isEmpty(model.getPackageName())) {
                        if (packageManager.getLaunchIntentForPackage(model.getPackageName()) != null) {
                            if (!TextUtils.isEmpty(url)) {
                                // Asks which activities would handle an ACTION_VIEW intent for the
                                // card's url, using no flags.
                                List<ResolveInfo> infos = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
                                boolean installed = !infos.isEmpty();
                                if (installed) {
                                    model.setName(model.getName());
                                } else {
                                    model.setName("" + model.getName());
                                }
                            } else {
                                model.setName("打开" + model.getName());
                            }
                        } else {
                            String text = TextUtils.isEmpty(url) ? "下载" : "";
                            model.setName(text + model.getName());
                        }
                    } else {
                        model.setName("下载" + model.getName());
                    }
                }
                models.add(model);
                // Updating this after every kept row lets the next row be compared against the
                // port being collected.
                tempPort = port;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is ended before the cursor is closed.
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return models;
    }

    /**
     * 根据单个门户号查找其下面的所有卡片
     */
    public ArrayList<MpModel> getModelsByPort(String port) {
        // Returns one port's active cards ordered by row; there is no port-change check because
        // every row matches the requested port.
        ArrayList<MpModel> models = new ArrayList<MpModel>();
        database.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = database.query("mediaplatformTable", new String[]{"name", "type", "url", "row", "line", "number", "port_name", "class_name",
                            "url_type", "title", "last_page", "status", "logo", "packageName", "downLoadLink", "adParams", "modifyTime"}
                    , "port = ? and status = ?",
                    new String[]{port, "1"}, null, null, "row");
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                int row = cursor.getInt(cursor.getColumnIndex("row"));
                int line = cursor.getInt(cursor.getColumnIndex("line"));
                // Rows whose row and line are both Integer.MIN_VALUE are skipped and never reach
                // the result.
                if (row == Integer.MIN_VALUE && row == line) {
                    continue;
                }
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String port_name = cursor.getString(cursor.getColumnIndex("port_name"));
                String class_name = cursor.getString(cursor.getColumnIndex("class_name"));
                String url_type = cursor.getString(cursor.getColumnIndex("url_type"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String last_page = cursor.getString(cursor.getColumnIndex("last_page"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                String downLoadLink = cursor.getString(cursor.getColumnIndex("downLoadLink"));
                String adParams = cursor.getString(cursor.getColumnIndex("adParams"));
                String modifyTime = cursor.getString(cursor.getColumnIndex("modifyTime"));
                MpModel model = new MpModel();
                // The port comes from the argument, because the projection does not include the
                // port column.
                model.setPort(port);
                model.setName(name);
                model.setUrl(url);
                model.setLine(line);
                model.setRow(row);
                model.setType(type);
                model.setNumber(number);
                model.setPortName(port_name);
                model.setClassName(class_name);
                model.setUrlType(url_type);
                model.setTitle(title);
                model.setLastPage(last_page);
                model.setStatus(status);
                model.setLogo(logo);
                model.setPackageName(packageName);
                model.setDownLoadLink(downLoadLink);
                model.setAdParams(adParams);
                model.setModifyTime(modifyTime);
                // Applies the same app-name prefixing rules as getModelsByPortName, using the same
                // PackageManager checks.
                if (model.isApp()) {
                    PackageManager packageManager = context.getPackageManager();
                    if (!TextUtils.isEmpty(model.getPackageName())) {
                        if (packageManager.getLaunchIntentForPackage(model.getPackageName()) != null) {
                            if (!TextUtils.isEmpty(url)) {
                                List<ResolveInfo> infos = packageManager.queryIntentActivities(new Intent(
                                        Intent.ACTION_VIEW, Uri.parse(url)), 0);
                                boolean installed = !infos.isEmpty();
                                if (installed) {
                                    model.setName(model.getName());
                                } else {
                                    model.setName("" + model.getName());
                                }
                            } else {
                                model.setName("打开" + model.getName());
                            }
                        } else {
                            String text = TextUtils.isEmpty(url) ? "下载" : "";
                            model.setName(text + model.getName());
                        }
                    } else {
                        model.setName("下载" + model.getName());
                    }
                }
                models.add(model);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return models;
    }

    /**
     * 获取门户下所有卡片的modifyTime
     * 门户个数超过500个的时候需要分次获取
     */
    public JSONObject[] getPortModifyTimes(boolean isDebug) {
        // Stays null when the table is empty or the query throws, so callers must check for null
        // before indexing.
        JSONObject[] modifyTimes = null;
        Cursor cursor = null;
        try {
            // Groups all rows by port with no status filter, so inactive ports are included. Each
            // group's modifyTime comes from one of its rows.
            cursor = database.query("mediaplatformTable", new String[]{"port", "modifyTime"}, null, null, "port", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int portCount = cursor.getCount();
                // With 500 ports a single object is used; with 501 the results are split in two.
                if (portCount > 500) {
                    // For 1234 ports: times is 2, left is 234 and totalTimes is 3, so the objects
                    // hold 500, 500 and 234 ports.
                    int times = portCount / 500;
                    int left = portCount % 500;
                    int totalTimes = left == 0 ? times : times + 1;
                    modifyTimes = new JSONObject[totalTimes];
                    // lines[i] is chunk i's starting offset, i*500. index counts rows across all
                    // chunks, so chunk i closes when index reaches (i+1)*500.
                    int[] lines = new int[times];
                    int index = 0;
                    for (int i = 0; i < times; i++) {
                        lines[i] = new Integer(i * 500);
                        modifyTimes[i] = new JSONObject();
                        while (cursor.moveToNext()) {
                            // Ports are keyed after normalizePort, so two stored ports that
                            // normalize alike share one key within a chunk, and the later one
                            // wins.
                            String port = SmsUtils2.normalizePort(cursor.getString(cursor.getColumnIndex("port")));//门户编号
                            // In debug mode every port gets 0 instead of its stored time.
                            if (isDebug) {
                                modifyTimes[i].put(port, 0);
                            } else {
                                // modifyTime is a TEXT column; SQLite converts it for getLong, and
                                // text that is not numeric reads as 0.
                                long modifyTime = cursor.getLong(cursor.getColumnIndex("modifyTime"));//更新时间
                                modifyTimes[i].put(port, modifyTime);
                            }
                            index++;
                            if (index == (lines[i] + 500)) {
                                break;
                            }
                        }
                    }
                    // Reads the rows left after the full chunks, which number left, into the last
                    // slot.
                    if (left != 0) {
                        modifyTimes[times] = new JSONObject();
                        int lastIndex = times;
                        while (cursor.moveToNext()) {
                            String port = SmsUtils2.normalizePort(cursor.getString(cursor.getColumnIndex("port")));//门户编号
                            if (isDebug) {
                                modifyTimes[lastIndex].put(port, 0);
                            } else {
                                long modifyTime = cursor.getLong(cursor.getColumnIndex("modifyTime"));//更新时间
                                modifyTimes[lastIndex].put(port, modifyTime);
                            }
                        }
                    }
                } else {
                    // With 1 to 500 ports, one object holds them all.
                    modifyTimes = new JSONObject[1];
                    modifyTimes[0] = new JSONObject();
                    while (cursor.moveToNext()) {
                        String port = SmsUtils2.normalizePort(cursor.getString(cursor.getColumnIndex("port")));//门户编号
                        if (isDebug) {
                            modifyTimes[0].put(port, 0);
                        } else {
                            long modifyTime = cursor.getLong(cursor.getColumnIndex("modifyTime"));//更新时间
                            modifyTimes[0].put(port, modifyTime);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modifyTimes;
    }

    /**
     * 获取指定门户下的第一条数据的更新时间
     */
    public JSONObject getModifyTimes(List<String> needChecks, boolean isDebug) {
        // Gives one entry per requested port; a port listed twice keeps its last value. An empty
        // list gives an empty object.
        JSONObject jo = new JSONObject();
        Cursor cursor = null;
        for (String port : needChecks) {
            try {
                // The normalized port is used both as the key and in the query, so stored ports
                // must be in normalized form to be found.
                port = SmsUtils2.normalizePort(port);
                if (isDebug) {
                    jo.put(port, 0);
                    continue;
                }
                // Grouping by port, ordering by row and limiting to 1 give at most one row; with
                // no match the port maps to 0.
                cursor = database.query("mediaplatformTable", new String[]{"modifyTime", "port"}, "port = ?",
                        new String[]{port}, "port", null, "row", "1");
                if (cursor.moveToNext()) {
                    jo.put(port, cursor.getLong(cursor.getColumnIndex("modifyTime")));
                } else {
                    jo.put(port, 0);
                }
            } catch (Exception e) {
                // An exception affects only the current port, and the loop goes on with the next
                // one.
                e.printStackTrace();
            } finally {
                // One cursor variable is reused across iterations and closed after each query.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return jo;
    }

    /**
     * 获得门户名称和logo
     */
    public MpNameLogo getPortNameLogo(String port) {
        // Null is returned when the port has no active row or the query throws.
        Cursor cursor = null;
        MpNameLogo nameLogo = null;
        try {
            // The name and logo come from the active row with the lowest row value.
            cursor = database.query("mediaplatformTable", new String[]{"port_name", "logo"}, "port = ? and status = ?",
                    new String[]{port, "1"}, null, null, "row", "1");
            if (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("port_name"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                nameLogo = new MpNameLogo(name, logo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nameLogo;
    }

    /**
     * 查询是否存在重复门户号
     */
    public boolean hasDuplicatePort(String port) {
        // Reads at most two rows of any status, so the result is true whenever the port has two or
        // more cards. A failed query returns false.
        Cursor cursor = null;
        try {
            cursor = database.query("mediaplatformTable", new String[]{"port_name"}, "port = ?",
                    new String[]{port}, null, null, "row", "2");
            return cursor != null && cursor.getCount() > 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    // 内部类，处理数据库创建/更新
    public class MediaPlatformDbHelper extends SQLiteOpenHelper {
        /**
         * Opens mediaplatform.db at schema version 8. The helper is a non-static inner class, so
         * it needs an enclosing DAO, as the DAO constructor provides.
         */
        public MediaPlatformDbHelper(Context context) {
            this(context, "mediaplatform.db", null, 8);
        }

        public MediaPlatformDbHelper(Context context, String name,
                                     SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has an autoincrement _id plus 18 data columns; row and line are INTEGER
            // and every other column, modifyTime included, is TEXT.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS [mediaplatformTable] (");
            sb.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            sb.append("[port] TEXT,");
            sb.append("[name] TEXT,");
            sb.append("[type] TEXT,");
            sb.append("[row] INTEGER,");
            sb.append("[line] INTEGER,");
            sb.append("[url] TEXT,");
            sb.append("[number] TEXT,");
            sb.append("[port_name] TEXT,");
            sb.append("[class_name] TEXT,");
            sb.append("[url_type] TEXT,");
            sb.append("[title] TEXT,");
            sb.append("[status] TEXT,");
            sb.append("[last_page] TEXT,");
            sb.append("[logo] TEXT,");
            sb.append("[packageName] TEXT,");
            sb.append("[downLoadLink] TEXT,");
            sb.append("[adParams] TEXT,");
            sb.append("[modifyTime] TEXT)");
            db.execSQL(sb.toString());
            // The index on port serves the port-based lookups and the delete by port.
            db.execSQL("create index if not exists ia on mediaplatformTable(port)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The branch depends only on newVersion. With version 8 from the one-argument
            // constructor, every upgrade adds any of the four later columns that are missing and
            // keeps existing rows.
            if (newVersion >= 5) {
                String[] columns = {"packageName", "downLoadLink", "adParams", "modifyTime"};
                for (String column : columns) {
                    addColumnIfMissing(db, column);
                }
                db.execSQL("create index if not exists ia on mediaplatformTable(port)");
            } else {
                // Reached only for a target version below 5; it discards all cached rows and
                // rebuilds the table.
                db.execSQL("DROP TABLE IF EXISTS mediaplatformTable");
                onCreate(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 版本降级：删除表后重建
            db.execSQL("DROP TABLE IF EXISTS mediaplatformTable");
            // A downgrade discards all cached rows, and onCreate rebuilds the empty table with the
            // current schema.
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // 每次成功打开数据库后首先被执行
        }

        /**
         * Column names come from the fixed array in onUpgrade; SQLite accepts ADD without the
         * COLUMN keyword.
         */
        private void addColumnIfMissing(SQLiteDatabase db, String column) {
            if (!hasColumn(db, "mediaplatformTable", column)) {
                db.execSQL("ALTER TABLE mediaplatformTable ADD " + column + " TEXT");
            }
        }

        private boolean hasColumn(SQLiteDatabase db, final String table,
                                  final String columnToCheck) {
            Cursor cursor = null;
            try {
                // Limits the read to one row, since only the cursor's column names are needed;
                // this also works on an empty table. Any failure is reported as the column being
                // absent.
                cursor = db.query(table, null, null, null, null, null, null, "1");
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(columnToCheck);
                    return columnIndex != -1;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return false;
        }
    }
}
