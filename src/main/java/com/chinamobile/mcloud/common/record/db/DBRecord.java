/*
 * Stores operation records as rows of the record table and reads them back by send status. Every
 * database call goes through DBRecordUtil, which opens the database lazily through DBRecordHelper.
 * Writes pass through createContentValues, which marks each new row as unsent. Reads build raw
 * SQL, walk the cursor, turn each row into a BaseRecord with createBase and close the cursor in
 * finally. Failures are caught and come back as false, zero, null or a list holding only the rows
 * read so far; nothing is thrown to the caller.
 */
package com.chinamobile.mcloud.common.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.chinamobile.mcloud.common.record.model.BaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用于操作数据库表record记录的业务操作
 * </p>。
 */
public final class DBRecord {

	/**
	 * Holds static methods only, so it is never instantiated.
	 */
	private DBRecord() {

	}

	/**
	 * 把一条BaseRecord记录插入到数据库中
	 *
	 * @param context
	 *            上下文对象，不可为空
	 * @param baseRecord
	 *            要插入的BaseRecord 记录
	 * @return 返回插入操作的执行结果，true成功，false失败
	 */
	public static boolean insertRecord(Context context, BaseRecord baseRecord) {

		// Stays false when the record cannot be converted or when the insert returns -1.
		boolean result = false;

		ContentValues cv = createContentValues(baseRecord);
		if (cv != null) {
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			if (DBRecordUtil.insert(context, DBRecordInfo.TABLE_RECORD, cv) != -1)
				result = true;
			// The insert has already used these values, so the map is emptied before it is
			// dropped.
			cv.clear();
		}

		return result;
	}

	/**
	 * 把BaseRecord记录转换成ContentValues对象用于操作数据库
	 *
	 * @param baseRecord
	 *            指定的BaseRecord记录
	 * @return 返回ContentValues类型对象，转换出错时返回null
	 */
	private static ContentValues createContentValues(BaseRecord baseRecord) {
		// Stays null when baseRecord is null, so insertRecord writes nothing.
		ContentValues cv = null;

		try {

			if (baseRecord != null) {
				cv = new ContentValues();

				cv.put(DBRecordInfo.KEY, baseRecord.getKey());
				cv.put(DBRecordInfo.OPRSTART_TIME, baseRecord.getOprStartTime());
				cv.put(DBRecordInfo.TIME, baseRecord.getOprEndTime());
				cv.put(DBRecordInfo.OWNER, baseRecord.getOwner());
				cv.put(DBRecordInfo.RESULT, baseRecord.getResult());
				cv.put(DBRecordInfo.DEV_TYPE, baseRecord.getDevType());
				cv.put(DBRecordInfo.CLIENT_VER, baseRecord.getClientVer());
				cv.put(DBRecordInfo.DURATION, baseRecord.getDuration());
				cv.put(DBRecordInfo.NET_TYPE, baseRecord.getNetType());
				// Every new row starts as UNSEND (0), whatever state the record object holds, so
				// the to-send queries pick it up.
				cv.put(DBRecordInfo.RECORD_STATUS, DBRecordInfo.RecordStatus.UNSEND);// 对于一条新加进来的记录而言，默认不发送状态
				cv.put(DBRecordInfo.OP_COUNT, baseRecord.getCount());
				cv.put(DBRecordInfo.OS, baseRecord.getOs());
				cv.put(DBRecordInfo.DEV_MODEL, baseRecord.getDevModel());

				// The optional columns below are put only when they have a value; otherwise the
				// row keeps NULL there.
				if (baseRecord.getFileName() != null)
					cv.put(DBRecordInfo.FILE_NAME, baseRecord.getFileName());

				// A body size of 0 is stored, but a negative value such as -1 leaves the column
				// NULL.
				if (baseRecord.getBodySize() >= 0)
					cv.put(DBRecordInfo.BODY_SIZE, baseRecord.getBodySize());

				if (baseRecord.getOther() != null)
					cv.put(DBRecordInfo.OTHER, baseRecord.getOther());

				// An empty string is treated like null here and is not stored.
				String coid = baseRecord.getCoid();
				if (coid != null && coid.length() > 0) {
					cv.put(DBRecordInfo.COID, coid);
				}

				String caid = baseRecord.getCaid();
				if (caid != null && caid.length() > 0) {
					cv.put(DBRecordInfo.CAID, caid);
				}

				String contentType = baseRecord.getContentType();
				if (contentType != null && contentType.length() > 0) {
					cv.put(DBRecordInfo.CONTENTTYPE, contentType);
				}

			}
		} catch (Exception e) {
			// Any exception throws away the partly filled values, so insertRecord sees null and
			// returns false.
			Log.d("DBRecord", "createContentValues Exception occur");
			cv = null;
		}
		return cv;
	}

	/**
	 * 返回待发送的记录总数
	 * 
	 * @param context
	 * @return record_status=0 的记录总数
	 */
	public static int getUnSendRecordCount(Context context) {
		return getRecordCountByType(context, DBRecordInfo.RecordStatus.UNSEND);
	}

	/**
	 * 返回已经发送的记录总数
	 * 
	 * @param context
	 * @return record_status=1 的记录总数
	 */
	public static int getSendedRecordCount(Context context) {
		return getRecordCountByType(context, DBRecordInfo.RecordStatus.SEND);
	}

	/**
	 * 根据类型取得记录的数目 统计 RecordStatus 为某一具体值下，有多少条记录，例如 类型为： 0 待发送 1
	 * 已发送
	 * 
	 * @param context
	 *            上下文参数 不可为空
	 * @param type
	 *            RecordStatus值
	 * @return 指定类型的记录总数
	 */
	public static int getRecordCountByType(Context context, int type) {
		String sqlQuery;
		int count = 0;

		Cursor cursor = null;

		// For type 0 this builds "select count(*) from record where record_status=0".
		sqlQuery = "select count(*) from " + DBRecordInfo.TABLE_RECORD + " where " + DBRecordInfo.RECORD_STATUS + "="
				+ type;

		try {
			cursor = DBRecordUtil.query(context, sqlQuery, null);
			// On an empty result moveToFirst returns false and count stays 0; an exception also
			// leaves it at 0.
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 返回指定条数的待发送记录
	 *
	 * @param context
	 *            上下文参数 不可为空
	 * @param count
	 *            指定返回条数
	 * @return 返回指定数量的待发送记录
	 */
	public static List<BaseRecord> getToSendRecords(Context context, int count) {
		String sqlQuery;
		Cursor cursor = null;

		// Oldest unsent rows come first by record_id. With count 50 the query ends "order by
		// record_id asc limit 50"; count 0 returns no rows, and in SQLite a negative limit means
		// no limit.
		sqlQuery = "select * from " + DBRecordInfo.TABLE_RECORD + " where " + DBRecordInfo.RECORD_STATUS + "="
				+ DBRecordInfo.RecordStatus.UNSEND + " order by " + DBRecordInfo.RECORD_ID + " asc limit " + count;

		List<BaseRecord> baseRecordList = new ArrayList<BaseRecord>();

		try {
			cursor = DBRecordUtil.query(context, sqlQuery, null);

			// moveToFirst already sits on the first row, so a do-while reads it before advancing.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// createBase returns null for a row it cannot read, and this loop adds that
					// value to the list unchanged.
					BaseRecord data = createBase(cursor);
					baseRecordList.add(data);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// After an exception the list keeps the rows read before it.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return baseRecordList;
	}

	/**
	 * 返回所有条数的待发送记录
	 *
	 * @param context
	 *            上下文参数 不可为空
	 * @return 返回待发送的记录
	 */

	public static List<BaseRecord> getToSendRecords(Context context) {
		// Same query as the count version, with no limit, so all unsent rows come back in
		// ascending record_id order.
		String sql = "select * from " + DBRecordInfo.TABLE_RECORD + " where " + DBRecordInfo.RECORD_STATUS + "="
				+ DBRecordInfo.RecordStatus.UNSEND + " order by " + DBRecordInfo.RECORD_ID + " asc";

		Cursor cursor = null;

		List<BaseRecord> baseRecordList = new ArrayList<BaseRecord>();
		try {
			cursor = DBRecordUtil.query(context, sql, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					BaseRecord data = createBase(cursor);
					baseRecordList.add(data);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return baseRecordList;
	}

	/**
	 * 返回已经发送的记录
	 * 
	 * @param context
	 *            上下文参数 不可为空
	 * @param count
	 *            指定返回的记录条数
	 * @return 返回count条已发送的记录
	 */
	public static List<BaseRecord> getSendedRecords(Context context, int count) {
		String sql;
		Cursor cursor = null;
		BaseRecord baseRecord;
		sql = "select * from " + DBRecordInfo.TABLE_RECORD + " where " + DBRecordInfo.RECORD_STATUS + "="
				+ DBRecordInfo.RecordStatus.SEND + " order by " + DBRecordInfo.RECORD_ID;

		// With count 10 the SQL ends "order by record_id asc limit 10"; with count 0 or less it
		// ends "order by record_id", which SQL sorts ascending, and every sent row is returned.
		if (count > 0) {
			sql += " asc limit " + count;
		}

		List<BaseRecord> list = new ArrayList<BaseRecord>();
		try {
			cursor = DBRecordUtil.query(context, sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					baseRecord = createBase(cursor);
					// Rows that createBase could not convert are skipped rather than added as
					// null.
					if (baseRecord != null) {
						list.add(baseRecord);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 返回全部操作日志
	 * 
	 * @param context
	 */
	public static String[] getAllRecord(Context context) {
		String sql;
		Cursor cursor = null;
		BaseRecord baseRecord;
		// Reads every row whatever its record_status.
		sql = "select * from " + DBRecordInfo.TABLE_RECORD + " order by " + DBRecordInfo.RECORD_ID;

		List<BaseRecord> list = new ArrayList<BaseRecord>();
		try {
			cursor = DBRecordUtil.query(context, sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					baseRecord = createBase(cursor);
					if (baseRecord != null) {
						list.add(baseRecord);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The collected records are handed to BaseRecord.format to build the returned array.
		return BaseRecord.format(list);
	}

	/**
	 * 通过数据库游标对象创建一个BaseRecord记录
	 *
	 * @param cursor
	 *            要转换的数据库游标
	 * @return 返回创建的BaseRecord记录
	 */
	private static BaseRecord createBase(Cursor cursor) {
		// Maps one cursor row back into a BaseRecord. A missing column, for which
		// getColumnIndexOrThrow throws IllegalArgumentException, or a time that does not parse
		// makes the whole record null.
		BaseRecord baseRecord;
		try {
			baseRecord = new BaseRecord();

			int columnIndex;

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.RECORD_ID);
			baseRecord.setId(cursor.getInt(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.CLIENT_VER);
			baseRecord.setClientVer(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.DEV_MODEL);
			baseRecord.setDevModel(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.DEV_TYPE);
			baseRecord.setDevType(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.DURATION);
			baseRecord.setDuration(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.KEY);
			baseRecord.setKey(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.NET_TYPE);
			baseRecord.setNetType(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.OPRSTART_TIME);
			// Start and end times are stored in text columns, so they are parsed back to long; a
			// NULL or empty value leaves the record's own default, and non-numeric text throws
			// NumberFormatException.
			String oprStartTime = cursor.getString(columnIndex);
			if (oprStartTime != null && oprStartTime.length() > 0) {
				baseRecord.setOprStartTime(Long.parseLong(oprStartTime));
			}

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.OS);
			baseRecord.setOs(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.OTHER);
			baseRecord.setOther(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.OWNER);
			baseRecord.setOwner(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.RESULT);
			baseRecord.setResult(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.OP_COUNT);
			baseRecord.setCount(cursor.getInt(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.FILE_NAME);
			baseRecord.setFileName(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.BODY_SIZE);
			baseRecord.setBodySize(cursor.getInt(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.CONTENTTYPE);
			baseRecord.setContentType(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.CAID);
			baseRecord.setCaid(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.COID);
			baseRecord.setCoid(cursor.getString(columnIndex));

			columnIndex = cursor.getColumnIndexOrThrow(DBRecordInfo.TIME);
			// The TIME column holds the end time written from getOprEndTime in
			// createContentValues.
			String endTime = cursor.getString(columnIndex);
			if (endTime != null && endTime.length() > 0) {
				baseRecord.setOprEndTime(Long.parseLong(endTime));
			}
		} catch (Exception e) {
			Log.d("DBRecord", "createBase Exception occur");
			baseRecord = null;
		}
		return baseRecord;
	}

}
