/*
 * Watches the SMS provider and, on each change, looks for a verification code just received from
 * the number in phone. When the newest message from that number within the last minute carries one
 * of the two code hints, the first six-digit run is saved through ShareManager, the observer is
 * unregistered through LoginUtils, and the code is sent as a local broadcast with the action in
 * action and extra CHECK_NUM. phone and action need to be set before registration for the
 * broadcast to reach its receiver.
 */
package qzyd.speed.nethelper.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * 短信内容观察者
 */

public class SmsContent extends ContentObserver {
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
	// 定义短信的Uri
	public static final String SMS_URI_INBOX = "content://sms/inbox";

	/**
	 * Sender to match, compared exactly against the address column.
	 */
	public String phone = "10086";
	public String action;

	private Context context;

	public SmsContent(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}

	private Uri SMS_INBOX = Uri.parse("content://sms/");

	@SuppressLint("NewApi")
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Exceptions from the lookup are printed and dropped inside the observer callback.
		try {
			getSmsFromPhone();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getSmsFromPhone() {
		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] { "body" };
		// Only messages newer than 60,000 ms (1 × 60 × 1000) before now count, so older codes from
		// the same number are ignored.
		String where = " address = ? AND date >  " + (System.currentTimeMillis() - 1 * 60 * 1000);
		Cursor cur = cr.query(SMS_INBOX, projection, where, new String[] { String.valueOf(phone) }, "date" + " desc");
		if (null == cur)
			return;
		try {
		// With date desc, only the newest matching message is examined.
		if (cur.moveToFirst()) {
			// 获取短信服务号码下发的验证码
			int smsbodyColumn = cur.getColumnIndex("body");
			String body = cur.getString(smsbodyColumn);
			String checkCodeHint = "短信验证码为：";
			String randomPwdHint = "随机短信密码为：";
			LogUtils.d("ZCP","验证码下发成功");
			if (body.contains(randomPwdHint) || body.contains(checkCodeHint)) {
				// Takes the first run of exactly six digits; e.g. in "短信验证码为：123456，" the code is
				// 123456.
				Pattern pattern = Pattern.compile("[0-9]{6,6}");
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					String checkNum = matcher.group(0);
					ShareManager.setValue(context,Constant.CHECKNUM_KEY,checkNum);
					// Unregistering first stops later provider changes from re-reading and
					// re-sending the same code.
					LoginUtils.getInstance().unRegisterObserver(context);
					Intent localIntent = new Intent();
					localIntent.putExtra("CHECK_NUM", checkNum);
					localIntent.setAction(action);
					LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
				}
			}
		}
		} finally {
			cur.close();
		}
		return;
	}

	public interface OnSmsCodeListener {
		public void getCode(String code);
	}

}
