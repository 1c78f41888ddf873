/*
 * Records contact and SMS backup history in a SQLite database file. Each login phone number gets
 * its own file under the app's databases directory. getInstance ties one shared instance to the
 * current login number, and filePre holds that number as the file name prefix. Each method that
 * runs SQL first opens the database lazily through openDB, which creates both tables if they are
 * absent, then builds one statement by string concatenation, runs it and closes the database
 * again, so no handle stays open between calls. The delete methods never remove rows: they set
 * idDelete to -1, and both query methods skip rows marked that way.
 */
package qzyd.speed.nethelper.database;

import SQLite3.Database;
import SQLite3.TableResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class BackUpDBSecret {

    /**
     * Shared instance for the login number held in filePre; getInstance replaces it when that
     * number changes.
     */
    private static BackUpDBSecret dbUtil;
    /**
     * Suffix of the file name; getDbFileRoute builds filePre + "_" + DB_NAME, e.g. login "123"
     * gives "123_backup.xwg".
     */
    private final static String DB_NAME = "backup.xwg";
    private static final int DB_VERSION = 1;
    /**
     * Null while closed; openDB creates it only when null and closeDatabase sets it back to null.
     */
    private Database database;

    /**
     * 联系人备份
     */
    public static final String TABLE_NAME_CONTACT_BACK = "contact_back_record";
    /**
     * 短信备份
     */
    public static final String TABLE_NAME_SMS_BACK = "sms_back_record";

    /**
     * The query methods read columns by position, so this order matters: id 0, addNum 1, updateNum
     * 2, delNum 3, backTime 4, isBack 5, backStatus 6. idDelete starts at 0 and is set to -1 to
     * mark a row deleted.
     */
    private final String TABLE_CREATE_MESSAGE_TABLE = "create table if not exists " + TABLE_NAME_CONTACT_BACK + " (id TEXT"
            + " ,addNum integer default 0,updateNum integer default 0,delNum integer default 0,backTime TEXT"
            + ",isBack integer,backStatus integer,idDelete integer default 0,extraValue1 TEXT,extraValue2 TEXT)";

    /**
     * Same layout as the contact table except dupNum at index 4, which shifts backTime to 5,
     * isBack to 6 and backStatus to 7.
     */
    private final String TABLE_CREATE_SMSRECORD_TABLE = "create table if not exists " + TABLE_NAME_SMS_BACK + " (id TEXT" +
            ",addNum integer default 0,updateNum integer default 0,delNum integer default 0,dupNum integer default 0" +
            ",backTime TEXT,isBack integer,backStatus integer,idDelete integer default 0,extraValue1 TEXT,extraValue2 TEXT)";

    /**
     * Login number of the current instance; it starts empty, so the first call with a non-empty
     * number just records it.
     */
    private static String filePre = "";

    public BackUpDBSecret() {

    }

    /**
     * When the login number differs from filePre, the old instance's database is closed and the
     * instance is dropped, so each account writes to its own file. Synchronized so that two
     * threads cannot create two instances for the same number.
     */
    public synchronized static BackUpDBSecret getInstance() {
        String nowLoginPhone = PhoneInfoUtils.getLoginPhoneNum(App.context);
        if (!filePre.equals(nowLoginPhone)) {
            if (dbUtil != null) {
                dbUtil.closeDatabase();
            }
            dbUtil = null;
        }
        // Set before any new instance opens its database, because getDbFileRoute reads this static
        // value when it builds the path.
        filePre = nowLoginPhone;
        if (dbUtil == null) {
            dbUtil = new BackUpDBSecret();
        }
        return dbUtil;
    }

    /**
     * 打开数据库
     */
    private void openDB() {
        String dbfile;
        // A second call while a handle is open reuses that handle instead of opening the file
        // again.
        if (database == null) {
            dbfile = getDbFileRoute().getPath();
            database = new Database();
            // Failures in open, key or table creation are only printed; the field keeps the new
            // object, and later SQL calls on it report their own errors through their own catches.
            try {
                // 6 = read-write | create
                database.open(dbfile, 6);
                // Runs right after open and before the create statements, so those statements are
                // the first ones to run after the key is set.
                database.key("DATABASE_KEY_PLACEHOLDER");
                // "if not exists" makes the create statements do nothing when the tables are
                // already there, so running them on every open costs no data.
                database.exec(TABLE_CREATE_MESSAGE_TABLE, null);
                database.exec(TABLE_CREATE_SMSRECORD_TABLE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        // Does nothing when already closed, so every operation can call it unconditionally at its
        // end.
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when close throws, so the next openDB builds a fresh Database object.
            database = null;
        }
    }

    /**
     * 获取数据库文件
     */
    public File getDbFileRoute() {
        // mkdir creates only the last directory level, and its result is not checked.
        File dir = new File("/data/data/" + App.context.getPackageName() + "/databases");

        if (!dir.exists()) {
            dir.mkdir(); // 创建文件夹
        } else if (!dir.isDirectory()) {
            dir.mkdir(); // 创建文件夹
        }
        // One file per login number, e.g. filePre "123" gives databases/123_backup.xwg.
        return new File(dir, filePre + "_" + DB_NAME);
    }


    /**
     * 获取联系人备份信息
     */
    public ArrayList<BackUpInfo> queryContactBackupByType(int backType) {
        // Returns rows whose isBack equals backType and that are not soft-deleted, newest backTime
        // first (backTime is TEXT, so this is a text sort). Returns null if the query throws and
        // an empty list if nothing matches.
        openDB();
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(TABLE_NAME_CONTACT_BACK);
        sb.append(" where ");
        sb.append("isBack");
        sb.append("=");
        sb.append(backType);
        sb.append(" and ").append("idDelete").append("<> -1 ");
        sb.append(" order by backTime desc");
        TableResult tableResult;
        ArrayList<BackUpInfo> messages = null;
        try {
            tableResult = database.get_table(sb.toString(), null);
            messages = new ArrayList<>();
            BackUpInfo messageInfo;
            for (String[] rowData : tableResult.rows) {
                messageInfo = new BackUpInfo();
                messageInfo.id = rowData[0];
                messageInfo.addNum = rowData[1];
                messageInfo.updateNum = rowData[2];
                messageInfo.delNum = rowData[3];
                messageInfo.backTime = rowData[4];
                // Index 6 is backStatus; index 5 (isBack) is not copied because every row here
                // already matches backType.
                messageInfo.backStatus = Integer.parseInt(rowData[6]);
                messages.add(messageInfo);
            }
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
        return messages;
    }

    /**
     * 获取短信备份信息
     */
    public ArrayList<BackUpInfo> querySmsBackupByType(int backType) {
        // Same filter and ordering as the contact query, but against the SMS table with its
        // shifted column positions.
        openDB();
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(TABLE_NAME_SMS_BACK);
        sb.append(" where ");
        sb.append("isBack");
        sb.append("=");
        sb.append(backType);
        sb.append(" and ").append("idDelete").append("<> -1 ");
        sb.append(" order by backTime desc");
        TableResult tableResult;
        ArrayList<BackUpInfo> messages = null;
        try {
            tableResult = database.get_table(sb.toString(), null);
            messages = new ArrayList<>();
            BackUpInfo messageInfo;
            for (String[] rowData : tableResult.rows) {
                messageInfo = new BackUpInfo();
                messageInfo.id = rowData[0];
                messageInfo.addNum = rowData[1];
                messageInfo.updateNum = rowData[2];
                messageInfo.delNum = rowData[3];
                // dupNum sits at index 4 only in the SMS table, which moves backTime and
                // backStatus one place to the right.
                messageInfo.dupNum = rowData[4];
                messageInfo.backTime = rowData[5];
                messageInfo.backStatus = Integer.parseInt(rowData[7]);
                messages.add(messageInfo);
            }
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
        return messages;
    }


    /**
     * 将指定消息类型的全部标识为已删除
     *
     * @param type 消息类型
     */
    public void deleteAllMessage(int type) {
        // Soft-deletes every contact-table row whose isBack equals type by setting idDelete to -1.
        // get_table is used for the update as well, and its result is ignored.
        openDB();
        StringBuilder sql = new StringBuilder();
        sql.append("update  ")
                .append(TABLE_NAME_CONTACT_BACK);
        sql.append(" set ");
        sql.append("idDelete").append("= -1");
        sql.append(" where ");
        sql.append("isBack=" + type);
        try {
            database.get_table(sql.toString(), null);
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
    }

    /**
     * 将指定的消息标识为已删除
     *
     * @param type      待删除消息类型
     * @param deleteIds 待删除消息ID
     */
    public void deleteMessages(int type, List<Integer> deleteIds) {
        // A null or empty id list is treated as "all rows of this type" and forwarded to
        // deleteAllMessage.
        if (deleteIds == null || deleteIds.size() == 0) {
            deleteAllMessage(type);
            return;
        }
        openDB();
        StringBuilder sql = new StringBuilder();
        sql.append("update  ")
                .append(TABLE_NAME_CONTACT_BACK);
        sql.append(" set ");
        sql.append("idDelete").append("= -1");
        sql.append(" where ");
        sql.append("isBack=" + type);
        sql.append(" and ");
        sql.append("id").append(" in (");
        // Writes a comma after every id except the last, e.g. [3, 7] gives "id in (3,7)".
        for (int i = 0; i < deleteIds.size(); i++) {
            if (i == deleteIds.size() - 1) {
                sql.append(deleteIds.get(i));
            } else {
                sql.append(deleteIds.get(i)).append(",");
            }
        }
        sql.append(")");
        try {
            database.get_table(sql.toString(), null);
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        }
        closeDatabase();

    }

    /**
     * 将指定关联关系的消息标识为已读
     *
     * @param type  消息关联关系
     * @param msgId 消息ID
     */
    public void updateMessageIsRead(int type, int msgId) {
        // Builds one update that sets readType to 1 for the row matching type and msgId; the
        // finally block closes the database whether or not the statement fails.
        openDB();
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(TABLE_NAME_CONTACT_BACK);
        sb.append(" set ");
        sb.append("readType");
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
            database.get_table(sb.toString(), null);
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 将指定关联关系的消息标识为已读
     *
     * @param type   消息关联关系
     * @param msgIds 消息ID
     */
    public void updateMessageIsRead(int type, List<Integer> msgIds) {
        // Unlike deleteMessages, an empty list does nothing here, and the database is not even
        // opened.
        if (msgIds == null || msgIds.size() <= 0) {
            return;
        }
        openDB();
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(TABLE_NAME_CONTACT_BACK);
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
        for (int i = 0; i < msgIds.size(); i++) {
            if (i == msgIds.size() - 1) {
                sb.append(msgIds.get(i));
            } else {
                sb.append(msgIds.get(i)).append(",");
            }
        }
        sb.append(")");
        try {
            database.get_table(sb.toString(), null);
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }


    /**
     * Every value is wrapped in single quotes. idDelete is left at its default of 0, so the new
     * row is visible to queryContactBackupByType at once.
     */
    public void insertContactBackUpInfo(BackUpInfo data) {
        openDB();
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ");
        sb.append(TABLE_NAME_CONTACT_BACK);
        sb.append(" (");
        sb.append("id,");
        sb.append("addNum,");
        sb.append("updateNum,");
        sb.append("delNum,");
        sb.append("backTime,");
        sb.append("isBack,");
        sb.append("backStatus");
        sb.append(") values (");
        sb.append("'" + data.id + "',");
        sb.append("'" + data.addNum + "',");
        sb.append("'" + data.updateNum + "',");
        sb.append("'" + data.delNum + "',");
        sb.append("'" + data.backTime + "',");
        // backMode is stored in the isBack column, which is the column the query and delete
        // methods filter on.
        sb.append("'" + data.backMode + "',");
        sb.append("'" + data.backStatus + "'");
        sb.append(")");
        try {
            database.exec(sb.toString(), null);
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        }
        closeDatabase();

    }

    /**
     * Same as insertContactBackUpInfo, plus dupNum, writing to the SMS table.
     */
    public void insertSmsBackUpInfo(BackUpInfo data) {
        openDB();
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ");
        sb.append(TABLE_NAME_SMS_BACK);
        sb.append(" (");
        sb.append("id,");
        sb.append("addNum,");
        sb.append("updateNum,");
        sb.append("delNum,");
        sb.append("dupNum,");
        sb.append("backTime,");
        sb.append("isBack,");
        sb.append("backStatus");
        sb.append(") values (");
        sb.append("'" + data.id + "',");
        sb.append("'" + data.addNum + "',");
        sb.append("'" + data.updateNum + "',");
        sb.append("'" + data.delNum + "',");
        sb.append("'" + data.dupNum + "',");
        sb.append("'" + data.backTime + "',");
        // backMode goes into isBack, the value querySmsBackupByType filters by.
        sb.append("'" + data.backMode + "',");
        sb.append("'" + data.backStatus + "'");
        sb.append(")");
        try {
            database.exec(sb.toString(), null);
        } catch (SQLite3.Exception e) {
            e.printStackTrace();
        }
        closeDatabase();

    }


}
