/*
 * Stores SMS parsing templates in the TemplateDb table of the database obtained from
 * TemplateDbHelper, and matches incoming messages against them. One lazily created instance holds
 * the database handle that every method uses. save chooses between update and insert by calling
 * exists, and before inserting into a table that already holds 1500 rows it calls count2 and
 * deleteOldest to drop one aged row. findMatch and containsMatch both read the templates whose
 * port equals the sender address, highest templateSource first. findMatch hands each template to
 * SmsCardManager until one yields a result, while containsMatch only tests templateContent as a
 * regular expression against the body.
 */
package com.chinamobile.aisms.smsparsing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.chinamobile.aisms.core.config.TemplateDbHelper;
import com.chinamobile.aisms.smsparsing.SmsCardManager;
import com.chinamobile.aisms.smsparsing.model.TemplateInfo;
import com.chinamobile.aisms.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class TemplateDao {

    public static TemplateDao instance = null;
    private SQLiteDatabase database = null;
    /**
     * Only the Context passed on the first getInstance call is used to obtain the database.
     */
    private TemplateDao(Context context) {
        database = TemplateDbHelper.getDatabase(context);
    }

    /**
     * Synchronized, so concurrent first calls create just one instance. Later calls return that
     * instance and ignore their Context.
     */
    public static synchronized TemplateDao getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateDao(context);
        }
        return instance;
    }
    /**
     * Writes every column, including null ones, as a new row. It returns 1 when SQLite reports a
     * row id, and 0 when the insert fails (insert returns -1) or info is null. Unlike save, it
     * neither checks for an existing id nor enforces the row limit.
     */
    public int insert(TemplateInfo info) {
        if(info != null) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("id", info.getId());
            initialValues.put("name", info.getName());
            initialValues.put("port", info.getPort());
            // The column is spelled fristword in the table, and every query in this class reads it
            // under that name.
            initialValues.put("fristword", info.getFirstWord());
            initialValues.put("lastword", info.getLastWord());
            initialValues.put("example", info.getExample());
            initialValues.put("templateContent", info.getTemplateContent());
            initialValues.put("latestOperateTime", info.getLatestOperateTime());
            initialValues.put("extend1", info.getExtend1());
            initialValues.put("extend2", info.getExtend2());
            initialValues.put("keyvaluejson", info.getKeyValueJson());
            initialValues.put("yellowId", info.getYellowId());
            initialValues.put("yellowPageId", info.getYellowPageId());
            initialValues.put("matchtime", info.matchTime);
            initialValues.put("type", info.type);
            initialValues.put("style", info.style);
            initialValues.put("templateSource", info.templateSource);
            long flag = database.insert("TemplateDb", null, initialValues);
            if(flag != -1) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Looks up rows whose id equals the argument and returns true at the first one with a
     * non-empty _id. It returns false when no row qualifies, and also when the query throws,
     * because the catch falls through to the final return.
     */
    public boolean exists(String id) {
        boolean value = true;
        Cursor cursor = null;
        try {
            cursor = database.query("TemplateDb", new String[]{"_id"},
                    "id= ?", new String[]{id}, null, null, null);
            while (cursor.moveToNext()) {
                String id1 = cursor.getString(cursor
                        .getColumnIndex("_id"));
                if (!TextUtils.isEmpty(id1)) {
                    return value;
                }
            }
            value = false;
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Upserts by template id: an existing id is updated in place, and a new one is inserted after
     * possibly evicting a row. Example: with 1500 rows stored, count2 returns 1500 >= 1500, so
     * deleteOldest runs first; if it finds no qualifying row, nothing is removed and the insert
     * still proceeds. A null info does nothing.
     */
    public void save(TemplateInfo info) {
        if (info != null) {
            if (exists(info.id)) {
                update(info);
            } else {
                if (count2() >= 1500) {
                    deleteOldest();
                }
                insert(info);
            }
        }
    }

    /**
     * Each id gets its own DELETE outside any transaction, so a failure partway leaves the earlier
     * deletions in place.
     */
    public void deleteByIds(JSONArray idsArray) {
        for (int i = 0; i < idsArray.length(); i++) {
            String[] whereArgs = {
                    idsArray.optString(i)
            };
            database.delete("TemplateDb", "id= ?", whereArgs);
        }
    }

    /**
     * Performs a partial update: only non-null fields are written, so a null field keeps the
     * stored value rather than clearing it. Rows are matched by info.id, and if no row has that id
     * nothing changes.
     */
    public void update(TemplateInfo info) {
        if (info != null) {
            ContentValues values = new ContentValues();
            putIfNotNull(values, "id", info.getId());
            putIfNotNull(values, "name", info.getName());
            putIfNotNull(values, "port", info.getPort());
            putIfNotNull(values, "fristword", info.getFirstWord());
            putIfNotNull(values, "lastword", info.getLastWord());
            putIfNotNull(values, "example", info.getExample());
            putIfNotNull(values, "templateContent", info.getTemplateContent());
            putIfNotNull(values, "latestOperateTime", info.getLatestOperateTime());
            putIfNotNull(values, "extend1", info.getExtend1());
            putIfNotNull(values, "extend2", info.getExtend2());
            putIfNotNull(values, "keyvaluejson", info.getKeyValueJson());
            putIfNotNull(values, "yellowId", info.getYellowId());
            putIfNotNull(values, "yellowPageId", info.getYellowPageId());
            putIfNotNull(values, "matchtime", info.matchTime);
            putIfNotNull(values, "type", info.type);
            putIfNotNull(values, "style", info.style);
            putIfNotNull(values, "templateSource", info.templateSource);
            String[] whereArgs = {
                    info.id
            };

            database.update("TemplateDb", values, "id= ?", whereArgs);
        }
    }

    /**
     * Skipping nulls here is what lets update leave columns untouched.
     */
    private void putIfNotNull(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * Reads every row into a TemplateInfo; the matchtime column is not read into the objects. On a
     * query or column error, the rows read so far are returned, because the list is filled one row
     * at a time and the exception is only printed.
     */
    public ArrayList<TemplateInfo> queryAll(Context context) {
        Cursor cursor = null;
        ArrayList<TemplateInfo> list = new ArrayList<>();
        try {
            cursor = database.query("TemplateDb", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("id")));
                info.setName( cursor.getString(cursor.getColumnIndex("name")));
                info.setPort(cursor.getString(cursor.getColumnIndex("port")));
                info.setFirstWord(cursor.getString(cursor.getColumnIndex("fristword")));
                info.setLastWord(cursor.getString(cursor.getColumnIndex("lastword")));
                info.setExample(cursor.getString(cursor.getColumnIndex("example")));
                info.setTemplateContent(cursor.getString(cursor.getColumnIndex("templateContent")));
                info.setLatestOperateTime(cursor.getString(cursor.getColumnIndex("latestOperateTime")));
                info.setExtend1(cursor.getString(cursor.getColumnIndex("extend1")));
                info.setExtend2(cursor.getString(cursor.getColumnIndex("extend2")));
                info.setKeyValueJson(cursor.getString(cursor.getColumnIndex("keyvaluejson")));
                info.setYellowId(cursor.getString(cursor.getColumnIndex("yellowId")));
                info.setYellowPageId(cursor.getString(cursor.getColumnIndex("yellowPageId")));
                info.setType(cursor.getString(cursor.getColumnIndex("type")));
                info.setStyle(cursor.getString(cursor.getColumnIndex("style")));
                info.setTemplateSource(cursor.getString(cursor.getColumnIndex("templateSource")));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DeviceUtil.closeCursor(cursor, context);
        }
        return list;
    }


    /**
     * Returns the first non-null result of SmsCardManager.matchTemplate over the templates stored
     * for this address, trying higher templateSource values first. The message time, id and
     * isSaveMsg flag are passed through unchanged. It returns null when the address has no
     * templates, when none matches, or when an exception occurs.
     */
    public Map<String, Object> findMatch(Context context, long msgTime, String address, String body, long id, boolean isSaveMsg) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = address;

            // The ordering decides precedence. For example, if two templates for the same port
            // have templateSource values 2 and 1, the one with 2 is offered to matchTemplate
            // first.
            cursor = database.query("TemplateDb",
                    null,
                    "port=?",
                    selectionArgs, null, null, "templateSource DESC");
            while (cursor.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("id")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setPort(cursor.getString(cursor.getColumnIndex("port")));
                info.setFirstWord(cursor.getString(cursor.getColumnIndex("fristword")));
                info.setLastWord(cursor.getString(cursor.getColumnIndex("lastword")));
                info.setExample(cursor.getString(cursor.getColumnIndex("example")));
                info.setTemplateContent(cursor.getString(cursor.getColumnIndex("templateContent")));
                info.setLatestOperateTime(cursor.getString(cursor.getColumnIndex("latestOperateTime")));
                info.setExtend1(cursor.getString(cursor.getColumnIndex("extend1")));
                info.setExtend2(cursor.getString(cursor.getColumnIndex("extend2")));
                info.setKeyValueJson(cursor.getString(cursor.getColumnIndex("keyvaluejson")));
                info.setYellowId(cursor.getString(cursor.getColumnIndex("yellowId")));
                info.setYellowPageId(cursor.getString(cursor.getColumnIndex("yellowPageId")));
                info.setType(cursor.getString(cursor.getColumnIndex("type")));
                info.setStyle(cursor.getString(cursor.getColumnIndex("style")));
                info.setTemplateSource(cursor.getString(cursor.getColumnIndex("templateSource")));
                // The cursor stays open during this call and is closed in finally, even after an
                // early return.
                Map<String, Object> map = SmsCardManager.getInstance(context).matchTemplate(context, address, body, isSaveMsg, msgTime, id, info);
                if(map != null) {
                    return map;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DeviceUtil.closeCursor(cursor, context );
        }
        return null;
    }

    /**
     * A cheaper check than findMatch: it reads only templateContent and stops at the first
     * template whose pattern matches the whole body. It builds no TemplateInfo objects and does
     * not call SmsCardManager.
     */
    public boolean containsMatch(Context context, String address, String body) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = address;
            cursor = database.query("TemplateDb", new String[]{"templateContent"}, "port=?",
                    selectionArgs, null, null, "templateSource DESC");
            while (cursor.moveToNext()) {
                String text = cursor.getString(cursor.getColumnIndex("templateContent"));
                if(matchesRegex(body, text)){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DeviceUtil.closeCursor(cursor, context );
        }
        return false;
    }

    /**
     * 判断报文与正则字符串是否匹配
     *
     * @param smsBody
     * @param regexpStr
     * @return
     */
    private boolean matchesRegex(String smsBody, String regexpStr) {
        // matches() requires the whole body to fit the pattern, not just a substring, and DOTALL
        // lets the dot cross line breaks in multi-line messages. An invalid pattern or a null
        // argument is caught and reported as no match. The pattern is compiled anew on every call.
        boolean match = false;
        try {

            Pattern pattern = Pattern.compile(regexpStr, Pattern.DOTALL);
            match = pattern.matcher(smsBody).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return match;
    }

    /**
     * Returns every row with the given id. save keeps at most one row per id, but calling insert
     * directly can add more. The list is empty when nothing matches or the query fails.
     */
    public ArrayList<TemplateInfo> queryById(Context context, String id) {
        Cursor cursor = null;
        String[] selectionArgs = {
                id
        };
        ArrayList<TemplateInfo> list = new ArrayList<>();
        try {
            cursor = database.query("TemplateDb",
                    null,
                    "id=?", selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("id")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setPort(cursor.getString(cursor.getColumnIndex("port")));
                info.setFirstWord(cursor.getString(cursor.getColumnIndex("fristword")));
                info.setLastWord(cursor.getString(cursor.getColumnIndex("lastword")));
                info.setExample(cursor.getString(cursor.getColumnIndex("example")));
                info.setTemplateContent(cursor.getString(cursor.getColumnIndex("templateContent")));
                info.setLatestOperateTime(cursor.getString(cursor.getColumnIndex("latestOperateTime")));
                info.setExtend1(cursor.getString(cursor.getColumnIndex("extend1")));
                info.setExtend2(cursor.getString(cursor.getColumnIndex("extend2")));
                info.setKeyValueJson(cursor.getString(cursor.getColumnIndex("keyvaluejson")));
                info.setYellowId(cursor.getString(cursor.getColumnIndex("yellowId")));
                info.setYellowPageId(cursor.getString(cursor.getColumnIndex("yellowPageId")));
                info.setType(cursor.getString(cursor.getColumnIndex("type")));
                info.setStyle(cursor.getString(cursor.getColumnIndex("style")));
                info.setTemplateSource(cursor.getString(cursor.getColumnIndex("templateSource")));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DeviceUtil.closeCursor(cursor, context );
        }
        return list;
    }

    /**
     * Counts all rows with a compiled single-value statement, which is closed in finally. Unlike
     * the other methods, this one lets exceptions propagate, so a failure here escapes from save.
     */
    public long count2() {
        String sql = "select count(*) from TemplateDb";
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /**
     * Evicts at most one row. Among rows whose type is 1 and whose matchtime is below the cutoff,
     * it deletes the one with the smallest latestOperateTime.
     */
    public void deleteOldest() {
        String updateWhere = "1";
        // The cutoff is 90 days back: 3*30*24*60*60 = 7,776,000 seconds, which fits in an int, and
        // multiplying by 1000L gives 7,776,000,000 ms as a long. The cutoff is bound as a string,
        // so the comparison with matchtime follows SQLite's rules for the column's stored type.
        String time = (System.currentTimeMillis() - 3 * 30 * 24 * 60 * 60 * 1000L) + "";
        String[] whereArgs = {
                updateWhere, time
        };
        TemplateInfo info = new TemplateInfo();
        try {
            Cursor cursor = database.query("TemplateDb", null, "type =? and matchtime <?",
                    whereArgs, null, null, "latestOperateTime asc");
            // Only the first row is needed, and info serves just as a holder for its id.
            if (cursor.moveToFirst()) {
                info.id = cursor.getString(cursor.getColumnIndex("id"));
            }
            String whereClause = "id =?";
            cursor.close();
            // When no row qualifies, id stays null and nothing is deleted.
            if (info.id != null) {
                database.delete("TemplateDb", whereClause, new String[]{info.id});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
