/*
 * Records backed-up messages in db_sms_upload, tagged with the account phone number, and reads
 * them back through DatabaseManager. Insert writes one row per SMSModel, delete removes the rows
 * matching an address and phone, query turns rows back into SMSModel objects in a map, and the
 * count method runs a SELECT COUNT for one phone. Both read methods catch exceptions and return
 * what they have, an empty or partial map or zero.
 */
package com.chinamobile.mcloud.sms.utils.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.sms.module.query.SmsProviderHelper;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class UploadedSmsUtil {
	
	private static final String TAG = "DBUploadedSMSUtil";
	
	/**
	 * Returns true only when the model is non-null, has a non-blank id, and the insert yields a
	 * row id other than -1.
	 */
	public static boolean insertUploadedSms(Context context, SMSModel model, String phoneNumber) {
		boolean result = false;
		
		if (model == null || isBlank(model.getId())) {
			return result;
		}
		
		ContentValues values = new ContentValues();
		// The address is stored as returned by SmsProviderHelper.stripCountryCode, so a later
		// delete by address matches only if given that same form.
		values.put(DbConstants.COLUMN_ADDRESS, SmsProviderHelper.stripCountryCode(model.getAddress()));
		values.put(DbConstants.COLUMN_BODY, model.getBody());
		values.put(DbConstants.COLUMN_DATE, model.getDate());
		// The String id goes into an integer column, and SQLite's type affinity stores numeric
		// text such as "42" as the integer 42.
		values.put(DbConstants.COLUMN_SMS_ID, model.getId());
		values.put(DbConstants.COLUMN_PERSON, model.getPerson());
		values.put(DbConstants.COLUMN_PHONE, phoneNumber);
		values.put(DbConstants.COLUMN_PROTOCOL, model.getProtocol());
		values.put(DbConstants.COLUMN_THREAD_ID, model.getThreadId());
		values.put(DbConstants.COLUMN_TYPE, model.getType());
		
		long count = DatabaseManager.insert2(context, DbConstants.TABLE_SMS_UPLOAD, values);
		
		if (count != -1) {
			result = true;
		}
		
		return result;
	}
	
	
	public static void deleteUploadedSms(Context context, String address, String phoneNumber) {
		if (isBlank(address) || isBlank(phoneNumber)) {
			return;
		}
		
		// Both the address and the phone must match exactly; blank values were rejected above, so
		// this never runs with an empty filter.
		String whereClause = "adress=? "
				+ " and phone = ? ";
		String[] whereArgs = { address, phoneNumber };
		
		// The count of deleted rows is discarded.
		DatabaseManager.delete2(context, DbConstants.TABLE_SMS_UPLOAD, whereClause, whereArgs);
	}
	
	
	public static Map<String, SMSModel> queryUploadedSms(Context context, String phone) {
		Map<String, SMSModel> map = new HashMap<String, SMSModel>();
		
		try {
			String selection = "phone=?";
			String[] selectionArgs = new String[] {
					phone
			};
			
			Cursor cursor = DatabaseManager.query2(context, DbConstants.TABLE_SMS_UPLOAD, null, selection, selectionArgs, null, null, null);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					SMSModel model;
					
					do {
						model = new SMSModel();
						// sms_id is read back with getInt and turned into a String, so an id
						// stored as 42 returns as "42".
						model.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_SMS_ID))));
						model.setAddress(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_ADDRESS)));
						model.setBody(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_BODY)));
						model.setDate(cursor.getLong(cursor.getColumnIndex(DbConstants.COLUMN_DATE)));
						model.setPerson(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_PERSON)));
						model.setProtocol(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_PROTOCOL)));
						model.setThreadId(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_THREAD_ID)));
						model.setType(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_TYPE)));
						
						// Rows whose models give the same toString() replace one another, leaving
						// one map entry per key.
						map.put(model.toString(), model);

					} while (cursor.moveToNext());
				}
				
				cursor.close();
			}
			
		} catch (Exception e) {
			// Any exception stops the loop, and the entries collected so far are still returned.
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	/** 查询已上传短信数量 */
	public static int getUploadedSmsCount(Context context, String phone) {
		int count = 0;
		StringBuilder stb = null;
		Cursor cursor = null;
		try {

			String sql = null;
			stb = new StringBuilder();
			// count(1) is aliased to "counts" so that getColumnIndex below can look it up by name.
			stb.append("select count(1) as counts from ")
			.append(DbConstants.TABLE_SMS_UPLOAD).append(" where ")
			.append(DbConstants.COLUMN_PHONE).append(" = ? ");
			sql = stb.toString();

			String[] args = new String[] {phone};
			cursor = DatabaseManager.rawQuery2(context, sql, args);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(cursor
							.getColumnIndex("counts"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			// On failure count stays 0, the same result as when no rows match.
			Logger.e(TAG, "getUploadedSMSCount Exception.", e);
		} 

		return count;
	}

	public static boolean isBlank(String s) {
		// Whitespace-only input counts as blank: "  " trims to "" and returns true.
		return null == s || "".equals(s.trim());
	}
}
