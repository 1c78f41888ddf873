/*
 * Runs every read and write on the encrypted message database through one process-wide instance.
 * Each public method opens the helper's database with DB_PASSWORD, builds a SQL string, runs it
 * and closes the database before returning, so no connection is held between calls. Only the
 * private existence checks reuse the caller's open database. Deletion is soft: readType -1 hides a
 * row from queryMessagesByType and the unread counts but keeps it, so insertMessages still sees it
 * as existing. SQL errors are printed and swallowed.
 */
package qzyd.speed.nethelper.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import qzyd.speed.nethelper.beans.MessageInfo;

public class MessageDBCipherManager {

    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed instance
     * written by another thread.
     */
    private static volatile MessageDBCipherManager mInstance;
    private MessageDBCipherHelper dbCipherHelper;

    private MessageDBCipherManager(Context context) {
        // The application context is kept because the singleton lives as long as the process. Only
        // the context from the first getInstance call is ever used.
        dbCipherHelper = new MessageDBCipherHelper(context.getApplicationContext());
    }

    public static MessageDBCipherManager getInstance(Context context) {
        if (mInstance == null) {
            // The helper's class object serves as the lock. The inner null check stops two threads
            // that both passed the outer check from creating two managers.
            synchronized (MessageDBCipherHelper.class) {
                if (mInstance == null) {
                    mInstance = new MessageDBCipherManager(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * 根据type查询未删除的消息
     */
    public ArrayList<MessageInfo> queryMessagesByType(int type) {


        SQLiteDatabase db = dbCipherHelper.getReadableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        ArrayList<MessageInfo> list = null;
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" where ");
        sb.append("type");
        sb.append("=");
        sb.append(type);
        // Excludes soft-deleted rows, so both unread (0) and read (1) rows are returned.
        sb.append(" and ").append("readType")
                .append("<> -1");

        Cursor cursor = null;
        try {
            // If rawQuery throws an SQLException, list is still null and the method returns null.
            // A query with no matches returns an empty list.
            cursor = db.rawQuery(sb.toString(), null);
            list = new ArrayList<MessageInfo>();
            while (cursor.moveToNext()) {

                MessageInfo info = new MessageInfo();
                // Indexes follow the create-statement column order in MessageDBCipherHelper.
                // Columns 7 and 8 (extraValue, extraValue2) are not read into MessageInfo.
                info.setId(cursor.getInt(0));
                info.setContent(cursor.getString(1));
                info.setType(cursor.getInt(5));
                info.setTitle(cursor.getString(4));
                info.setReadType(cursor.getInt(2));
                info.setReceiveTime(cursor.getString(3));
                if (cursor.getColumnCount() > 6) {
                    info.activityPicUrl = cursor.getString(6);
                }
                info.setJumpType(cursor.getInt(9));
                info.setUrl(cursor.getString(10));
                info.setEnterTypeId(cursor.getInt(11));
                info.setCode(cursor.getString(12));
                info.setTcName(cursor.getString(13));
                info.setEffectType(cursor.getInt(14));
                info.setTcdealType(cursor.getInt(15));
                list.add(info);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Closing here releases the connection after the cursor has been closed in finally, and
        // the next call reopens it.
        db.close();
        return list;
    }

    /**
     * 查询所有信息
     */
    public ArrayList<MessageInfo> queryAllMessages() {


        SQLiteDatabase database = dbCipherHelper.getReadableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        ArrayList<MessageInfo> list = null;
        StringBuffer sb = new StringBuffer();
        // There is no readType filter, so soft-deleted rows come back along with read and unread
        // ones. The row mapping is the same as in queryMessagesByType.
        sb.append("select * from ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sb.toString(), null);
            list = new ArrayList<MessageInfo>();
            while (cursor.moveToNext()) {

                MessageInfo info = new MessageInfo();
                info.setId(cursor.getInt(0));
                info.setContent(cursor.getString(1));
                info.setType(cursor.getInt(5));
                info.setTitle(cursor.getString(4));
                info.setReadType(cursor.getInt(2));
                info.setReceiveTime(cursor.getString(3));
                if (cursor.getColumnCount() > 6) {
                    info.activityPicUrl = cursor.getString(6);
                }
                info.setJumpType(cursor.getInt(9));
                info.setUrl(cursor.getString(10));
                info.setEnterTypeId(cursor.getInt(11));
                info.setCode(cursor.getString(12));
                info.setTcName(cursor.getString(13));
                info.setEffectType(cursor.getInt(14));
                info.setTcdealType(cursor.getInt(15));
                list.add(info);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        database.close();
        return list;
    }

    /**
     * 删除消息表
     */
    public void deleteMessageTable() {

        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        // Drops the table for real, unlike the soft deletes below. Only the helper's onCreate
        // creates it, and SQLiteOpenHelper runs that only for a new database file, so nothing here
        // recreates the table after the drop.
        sb.append("drop table IF EXISTS ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        try {
            database.rawExecSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            database.close();
        }
    }


    /**
     * 根据type获取未读消息条数
     */
    public int queryNoreadByType(int type) {

        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" where ");
        sb.append("type");
        sb.append("=");
        sb.append(type);
        // readType=0 counts only unread rows and leaves out read (1) and soft-deleted (-1) ones.
        sb.append(" and ").append("readType")
                .append("=0");
        Cursor cursor = null;
        int size = 0;
        try {
            cursor = database.rawQuery(sb.toString(), null);
            ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
            // The count comes from the cursor's row count rather than SQL COUNT(*), and no row is
            // read.
            size = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        database.close();
        return size;
    }

    /**
     * 获取未读消息条数
     */
    public int queryUnReadCount() {

        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" where ");
        sb.append("readType");
        sb.append("=");
        // Counts unread rows across every type.
        sb.append(0);
        Cursor cursor = null;
        int size = 0;
        try {
            cursor = database.rawQuery(sb.toString(), null);
            size = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        database.close();
        return size;
    }

    /**
     * 检查记录是否已存在
     */
    private boolean checkIsExist(int msgId, int type, SQLiteDatabase database) {

        // Uses the caller's open database and does not close it, so insertMessages can check many
        // rows on one connection. A message is identified by its (id, type) pair, so the same id
        // under another type counts as new.
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" where ");
        sb.append("id");
        sb.append("=");
        // id is a TEXT column, and SQLite applies its text affinity to the bare number, so id=42
        // matches a stored '42'.
        sb.append(msgId);
        sb.append(" and ");
        sb.append("type");
        sb.append("=");
        sb.append(type);
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = database.rawQuery(sb.toString(), null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {// 如果有数据
                    isExist = true;
                } else {
                    isExist = false;
                }
            }
        } catch (SQLException e) {
            // A failed query leaves isExist false, so insertMessages goes on to try the insert.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }


    /**
     * 删除该type的所有消息（readType置为-1）
     */
    public void deleteAllMessage(int type) {

        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuilder sql = new StringBuilder();
        sql.append("update  ").append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sql.append(" set ");
        // This is a soft delete: rows stay in the table with readType -1. Because checkIsExist
        // still finds them, insertMessages will not add them back on a later sync.
        sql.append("readType").append("= -1");
        sql.append(" where ");
        sql.append("type=" + type);
        try {
            database.rawExecSQL(sql.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        database.close();

    }

    /**
     * 删除消息
     */
    public void deleteMessages(int type, List<Integer> ids) {


        // A null or empty id list falls back to soft-deleting every message of this type rather
        // than doing nothing.
        if (ids == null || ids.size() == 0) {
            deleteAllMessage(type);
            return;
        }
        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuilder sql = new StringBuilder();
        sql.append("update  ").append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sql.append(" set ");
        sql.append("readType").append("= -1");
        sql.append(" where ");
        sql.append("type=" + type);
        sql.append(" and ");
        sql.append("id").append(" in (");
        // Joins the ids with commas and no trailing comma; for example, [3, 7, 9] gives id in
        // (3,7,9).
        for (int i = 0; i < ids.size(); i++) {

            if (i == ids.size() - 1) {

                sql.append(ids.get(i));
            } else {
                sql.append(ids.get(i)).append(",");
            }
        }
        sql.append(")");
        try {
            database.rawExecSQL(sql.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        database.close();
    }

    /**
     * 更新消息阅读状态 已读
     */
    public void updateMessageIsRead(int type, int msgId) {


        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" set ");
        sb.append("readType");
        // Marks one (id, type) pair as read. A pair with no matching row updates nothing and
        // raises no error.
        sb.append("= 1");
        sb.append(" where ");
        sb.append("type");
        sb.append("=");
        sb.append(type);
        sb.append(" and ");
        sb.append("id");
        sb.append("=");
        sb.append(msgId);
        try {
            database.rawExecSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            database.close();
        }
    }


    /**
     * 更新消息阅读状态 已读
     */
    public void updateMessageIsRead(int type, List<Integer> msgId) {

        // Unlike in deleteMessages, an empty list here is a no-op and the database is not opened.
        if (msgId == null || msgId.size() <= 0) {
            return;
        }
        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" set ");
        sb.append("readType");
        sb.append("= 1");
        sb.append(" where ");
        sb.append("type");
        sb.append("=");
        sb.append(type);
        sb.append(" and ");
        sb.append("id");
        sb.append(" in (");

        // Uses the same comma join as deleteMessages, so the list needs at least one element,
        // which the guard above ensures.
        for (int i = 0; i < msgId.size(); i++) {

            if (i == msgId.size() - 1) {

                sb.append(msgId.get(i));
            } else {
                sb.append(msgId.get(i)).append(",");
            }
        }
        sb.append(")");
        try {
            database.rawExecSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            database.close();
        }
    }

    /**
     * 更新该type全部消息 已读
     */
    public void updateAllMessageIsRead(int type) {


        // Rows marked deleted (-1) are left as they are.
        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" set ");
        sb.append("readType");
        sb.append("= 1");
        sb.append(" where ");
        sb.append("type");
        sb.append("=");
        sb.append(type);
        sb.append(" and readType <> -1");

        try {
            database.rawExecSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            database.close();
        }
    }

    /**
     * 批量添加数据，已存在的记录跳过
     */
    public void insertMessages(List<MessageInfo> list) {

        // With nothing to insert, the database is not opened.
        if (list == null || list.size() == 0) {
            return;
        }
        // One connection serves the whole loop. No transaction wraps it, so each insert commits on
        // its own and a failing row is skipped without stopping the rest.
        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        for (MessageInfo info : list) {


            StringBuffer sb = new StringBuffer();
            sb.append("INSERT INTO ");
            sb.append(MessageDBCipherHelper.TABLE_NAME_MESSAGE);
            sb.append(" (");
            sb.append("id,");
            sb.append("title,");
            sb.append("type,");
            sb.append("content,");
            sb.append("readType,");
            sb.append("activityPicUrl,");
            sb.append("receiveTime,");
            sb.append("jumpType,");
            sb.append("url,");
            sb.append("enterTypeId,");
            sb.append("code,");
            sb.append("tcName,");
            sb.append("effectType,");
            sb.append("tcdealType");
            sb.append(") values (");
            // There are fourteen placeholders, in the same order as the column list and bindArgs.
            // extraValue and extraValue2 are not listed and stay NULL.
            sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?");
            sb.append(")");
            // 以文本绑定各值，与原先带引号的字面量一致（空值绑定为NULL）
            Object[] bindArgs = new Object[]{
                    String.valueOf(info.getId()),
                    info.getTitle(),
                    String.valueOf(info.getType()),
                    String.valueOf(info.getContent()),
                    String.valueOf(info.getReadType()),
                    info.activityPicUrl,
                    String.valueOf(info.getReceiveTime()),
                    String.valueOf(info.getJumpType()),
                    info.getUrl(),
                    String.valueOf(info.getEnterTypeId()),
                    info.getCode(),
                    String.valueOf(info.getTcName()),
                    String.valueOf(info.getEffectType()),
                    String.valueOf(info.getTcdealType())
            };
            // An existing (id, type) row, soft-deleted ones included, is never overwritten, so
            // changed content or read state from a newer copy is not applied.
            if (!checkIsExist(info.getId(), info.getType(), database)) {
                try {
                    database.execSQL(sb.toString(), bindArgs);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        database.close();
    }

    /**
     * 检查记录是否已存在
     */
    private boolean checkUpdateTimeIsExist(int type, SQLiteDatabase database) {

        // update_time is meant to hold one row per type. This check decides whether
        // updateMessageTime updates that row or inserts a new one.
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_UPDATE);
        sb.append(" where ");
        sb.append("type");
        sb.append("=");
        sb.append(type);
        Cursor cursor = null;
        boolean isExist = false;
        try {
            // If rawQuery throws an SQLException, cursor stays null and false is returned.
            cursor = database.rawQuery(sb.toString(), null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {// 如果有数据
                isExist = true;
            } else {
                isExist = false;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * 查询更新时间
     */
    public String getMessageUpdateTime(int type) {

        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(MessageDBCipherHelper.TABLE_NAME_UPDATE);
        sb.append(" where ");
        sb.append("type");
        sb.append("=");
        sb.append(type);

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sb.toString(), null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This empty string is returned unchanged when there is no row for the type or the query
        // fails.
        String updateTime = "";

        try {
            if (cursor != null&&cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Index 1 is receiveTime. If several rows share the type, the last one read
                    // wins.
                    updateTime = cursor.getString(1);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        database.close();
        return updateTime;
    }

    /**
     * 插入或更新消息最后更新时间
     */
    public void updateMessageTime(int type, String updateTime) {

        SQLiteDatabase database = dbCipherHelper.getWritableDatabase(MessageDBCipherHelper.DB_PASSWORD);


        try {
            // Update-or-insert keyed on type. The check runs on this same connection instead of
            // opening another.
            if (checkUpdateTimeIsExist(type, database)) {
                StringBuffer sb = new StringBuffer();
                sb.append("update  ").append(MessageDBCipherHelper.TABLE_NAME_UPDATE);
                sb.append(" set ");
                sb.append("receiveTime= ?");
                sb.append(" where ");
                sb.append("type=" + type);
                database.execSQL(sb.toString(), new Object[]{String.valueOf(updateTime)});

            } else {

                StringBuffer sb = new StringBuffer();
                sb.append("insert into ");
                sb.append(MessageDBCipherHelper.TABLE_NAME_UPDATE);
                sb.append(" (type,receiveTime) ");
                sb.append(" values ");
                // The type is written as a quoted literal, but the integer column's affinity
                // stores it as a number, so later type=N lookups still match.
                sb.append("('" + type + "',?) ");
                database.execSQL(sb.toString(), new Object[]{String.valueOf(updateTime)});
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            database.close();
        }
    }
}
