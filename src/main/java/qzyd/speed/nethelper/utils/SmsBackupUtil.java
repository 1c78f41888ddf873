/*
 * Moves text messages between the system SMS provider and UniMsg records: getAllMobileSms reads
 * inbox and sent rows into UniMsg objects, while isMobileSmsExists and restoreSingleSms write them
 * back. Times travel inside UniMsg as yyyyMMddHHmmss strings and are converted to and from epoch
 * milliseconds by formatDateToString and formatDateToLong. Direction is coded as drct "1" for a
 * sent message and anything else for received, mapped to provider type 2 and 1. Numbers are kept
 * without the +86 prefix, and the existence check matches both forms. restoreSingleSms inserts
 * unconditionally, so avoiding duplicates relies on calling isMobileSmsExists first.
 */
package qzyd.speed.nethelper.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import qzyd.speed.nethelper.beans.UniMsg;

/**
 * 短信备份/还原辅助类
 */

public class SmsBackupUtil {
	/**
	 * Column order matters: getAllMobileSms reads these by position, 0 address, 1 type, 2 body, 3
	 * date, 4 date_sent, 5 read.
	 */
	public static String[] mSmsColumn = new String[] { "address", "type", "body", "date", "date_sent", "read" };
	private static Uri mContactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	private static String[] mContactColumn = { "data1", "display_name" };

	/*
	 * 手机当前已有短信的总数据条
	 */
	public static int getMobileSmsCount(ContentResolver resolver) {
		int count = 0;
		// Counts only inbox (type 1) and sent (type 2) rows, the same filter getAllMobileSms uses,
		// so the count matches the size of the list it returns.
		Cursor cursor = resolver.query(Uri.parse("content://sms"), null, "type=1 or type=2", null, null);
		if (cursor != null) {
			count = cursor.getCount(); // 游标的数量就是短信的总条数
			cursor.close();
		}
		return count;
	}

	/*
	 * 判断该条短信是否已经存在？ true：存在；false：不存在
	 */
	public static boolean isMobileSmsExists(ContentResolver resolver, UniMsg msg) {
		boolean isExists = false;
		String condition;
		String[] args;

		// If msg.t cannot be parsed, formatDateToLong falls back to the current time.
		long date = formatDateToLong(msg.t);

		// 号码和内容通过参数绑定，避免内容中的引号破坏查询条件
		if (msg.drct.equals("1")) {
			condition = String.format("type=2 and (address=? or address=?) and ((date>=%d and date<=%d) or (date_sent>=%d and date_sent<=%d)) and body=?",
					date, date + 1000, date, date + 1000);
			// Sent messages are identified by receiver, received ones by sender; the body must
			// match exactly.
			args = new String[] { String.valueOf(msg.rcv), "+86" + msg.rcv, String.valueOf(msg.ttl) };
		} else {
			condition = String.format("type=1 and (address=? or address=?) and ((date>=%d and date<=%d) or (date_sent>=%d and date_sent<=%d)) and body=?",
					date, date + 1000, date, date + 1000);
			args = new String[] { String.valueOf(msg.snd), "+86" + msg.snd, String.valueOf(msg.ttl) };
		}
		LogUtils.d("doIn", "doIn condition=" + condition);

		Cursor cursor = resolver.query(Uri.parse("content://sms"), null, condition, args, null);
		if (cursor != null) {
			LogUtils.d("doIn", "doIn cursor.getCount()=" + cursor.getCount());
			if (cursor.getCount() > 0) {
				isExists = true;
			}
			cursor.close();
		}

		return isExists;
	}

	/*
	 * 还原单条短信记录
	 */
	public static void restoreSingleSms(ContentResolver resolver, UniMsg msg) {
		ContentValues sms = new ContentValues();
		// 0-所有短信，1-接收短信，2-已发信箱，3-草稿箱，4-待发音箱，6-发送失败
		if (msg.drct.equals("1")) {
			sms.put("type", 2);
			sms.put("address", msg.rcv);
		} else {
			sms.put("type", 1);
			sms.put("address", msg.snd);
		}
		// Both columns get the same restored time, so either branch of the existence check can
		// match it later.
		sms.put("date", formatDateToLong(msg.t));
		sms.put("date_sent", formatDateToLong(msg.t));
		sms.put("read", msg.rdFlg);
		sms.put("status", 0);
		sms.put("body", msg.ttl);

		resolver.insert(Uri.parse("content://sms"), sms);
	}

	/*
	 * 获取手机上的所有短信记录
	 */
	public static ArrayList<UniMsg> getAllMobileSms(ContentResolver resolver, String phone) {
		ArrayList<UniMsg> msgList = new ArrayList<UniMsg>();
		UniMsg msg;
		// Newest first; the projection is mSmsColumn, whose order the index-based reads below rely
		// on.
		Cursor cursor = resolver.query(Uri.parse("content://sms"), mSmsColumn, "type=1 or type=2", null, "date desc");

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					msg = new UniMsg();
					msg.usr = phone;

					// 短信类型(1-接收短信，2-已发信箱)
					msg.drct = cursor.getInt(1) == 1 ? "2" : "1";

					if (msg.drct.equals("1")) {
						msg.snd = phone;
						// The +86 prefix is stripped so numbers are held in one form;
						// isMobileSmsExists adds it back when matching.
						msg.rcv = cursor.getString(0).replace("+86", "");
					} else {
						msg.rcv = phone;
						msg.snd = cursor.getString(0).replace("+86", "");
					}

					msg.ttl = cursor.getString(2);

					// 有的短信的date_sent为0，此时用date取代
					if (cursor.getLong(4) > 0) {
						msg.t = formatDateToString(cursor.getLong(4));
					} else {
						msg.t = formatDateToString(cursor.getLong(3));
					}

					msg.rdFlg = "" + cursor.getInt(5);

					msgList.add(msg);
				} while (cursor.isLast() ? false : cursor.moveToNext());
			}
			cursor.close();
		}

		return msgList;
	}

	/**
	 * Turns a 14-digit yyyyMMddHHmmss string into yyyy.MM.dd for display; if parsing fails the
	 * input comes back unchanged.
	 */
	public static String formatDateByDot(String strDate) {
		String strResult = strDate;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date = formatter.parse(strDate);
			formatter = new SimpleDateFormat("yyyy.MM.dd");
			strResult = formatter.format(date);

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		return strResult;
	}

	/**
	 * Formats in the device time zone and drops the milliseconds, which is why isMobileSmsExists
	 * allows a 1000 ms window.
	 */
	public static String formatDateToString(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		return sdf.format(date);
	}

	/**
	 * Inverse of formatDateToString; on a ParseException the result is the current time rather
	 * than an error.
	 */
	public static long formatDateToLong(String strDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.getTime();
	}

	public static String getContactName(ContentResolver resolver, String phone) {
		String strContact = phone;
		// Matches the number exactly as given against the phone data column; with no matching
		// contact the number itself is returned.
		Cursor phoneCursor = resolver.query(mContactUri, mContactColumn, "data1=?", new String[] { String.valueOf(phone) }, null);
		if (phoneCursor.moveToFirst()) {
			strContact = phoneCursor.getString(1);
		}
		phoneCursor.close();

		return strContact;
	}

	/**
	 * Both return their argument unchanged.
	 */
	public static String encodeURL(String input) {
		return input;
	}

	public static String decodeURL(String encode) {
		return encode;
	}
}
