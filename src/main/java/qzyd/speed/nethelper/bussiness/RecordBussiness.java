/*
 * Writes page views and click events to a local database keyed by day, swallowing failures so that
 * recording never breaks the caller. uploadRecord reads the rows of earlier days, collects their
 * day keys, sends both lists in one request and deletes only those days after a successful reply;
 * a failed upload keeps the rows for the next call.
 */
package qzyd.speed.nethelper.bussiness;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.EventRecordInfo;
import qzyd.speed.nethelper.beans.PageRecordInfo;
import qzyd.speed.nethelper.beans.RecordParamInfo;
import qzyd.speed.nethelper.database.UserActionRecordDB;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 页面浏览与点击事件的记录：先记入本地库（按记录日期），上报时把今天以前的记录一起传给服务器，
 * 传成功后删掉这些日期的记录。
 */
public class RecordBussiness {

	private static String today() {
		// A new SimpleDateFormat is made per call, since that class is not safe to share across
		// threads.
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private static String phone() {
		return PhoneInfoUtils.getLoginPhoneNum(App.context);
	}

	/** 记一次页面浏览 */
	public static void addPageRecord(String pageId) {
		addPageRecordWithParam(pageId, null);
	}

	/** 记一次页面浏览，带产品编码 */
	public static void addPageRecord(String pageId, String productId) {
		// The product code goes through RecordParamInfo into one param string; the one-argument
		// form stores null instead.
		addPageRecordWithParam(pageId, RecordParamInfo.generParamString(productId));
	}

	/** 记一次页面浏览，带产品编码和办理结果 */
	public static void addPageRecord(String pageId, String productId, int orderResult) {
		addPageRecordWithParam(pageId, RecordParamInfo.generParamString(productId, orderResult));
	}

	private static void addPageRecordWithParam(String pageId, String param) {
		try {
			// Any database error is only logged, so a failed write drops this record without
			// notice.
			UserActionRecordDB.getInstance().insertPageRecord(pageId, now(), phone(), today(), param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记一次点击事件
	 * @param eventId    事件编号
	 * @param curPageId  当前页面
	 * @param nextPageId 点击后去的页面
	 * @param productId  产品编码，没有则为空
	 */
	public static void addEventRecord(String eventId, String curPageId, String nextPageId, String productId) {
		try {
			UserActionRecordDB.getInstance().insertEventRecord(eventId, curPageId, nextPageId, now(), phone(), today(),
					RecordParamInfo.generParamString(productId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 上报今天以前的记录 */
	public static void uploadRecord() {
		final String today = today();
		final ArrayList<PageRecordInfo> pages;
		final ArrayList<EventRecordInfo> events;
		try {
			pages = UserActionRecordDB.getInstance().queryPageRecords(today);
			// Both queries receive today's date, and per the class contract rows of earlier days
			// come back. A failure in either query aborts the upload.
			events = UserActionRecordDB.getInstance().queryEventRecords(today);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// When there is nothing to send, no request is made at all.
		if (pages.isEmpty() && events.isEmpty()) {
			return;
		}
		// A set, so a day shared by many rows is deleted once; for example, three rows of one day
		// and one row of another give two days, each deleted from both tables.
		final HashSet<String> days = new HashSet<String>();
		for (PageRecordInfo page : pages) {
			days.add(page.time);
			page.clearTmpData();
		}
		for (EventRecordInfo event : events) {
			days.add(event.time);
			event.clearTmpData();
		}
		NetmonitorManager.uploadEventRecord(pages, events, today, new RestCallBackLLms<BaseResponse>() {
			@Override
			public void success(BaseResponse response) {
				// Deletes by the collected days rather than clearing the tables, so rows of days
				// absent from this upload stay. On failure nothing is removed.
				if (response != null && response.isSuccess()) {
					for (String day : days) {
						UserActionRecordDB.getInstance().deletePageRecord(day);
						UserActionRecordDB.getInstance().deleteEventRecord(day);
					}
				}
			}

			@Override
			public void failure(RestError error) {
			}
		});
	}
}
