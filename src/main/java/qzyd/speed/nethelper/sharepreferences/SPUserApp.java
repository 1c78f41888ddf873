/*
 * Stores per-user flags and values in a preferences file named after the login phone number, and
 * opens a different file whenever that number changes, so each number keeps its own data. Three
 * ";"-separated ID lists track new-function, new-icon and banner IDs. Each add method appends an
 * ID only when hasId finds no whole-entry match, and each get method returns its list with a
 * leading ";". The special new-function variant also stores a per-ID midnight time, so its check
 * can expire once a day. The remaining methods are plain keyed reads and writes with defaults.
 */
package qzyd.speed.nethelper.sharepreferences;

import android.text.TextUtils;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class SPUserApp {
	private static SharedPreferencesTool sp;
	private static String fileName = "";

	// 每个登录号码使用各自的存储文件
	private static SharedPreferencesTool getInstance() {
		// The login number is looked up on every call, so the cached tool never outlives a change
		// of login number.
		String nowLoginPhone = PhoneInfoUtils.getLoginPhoneNum(App.context);
		if(!fileName.equals(nowLoginPhone)){
			// Dropping the cached tool makes the null check below open the file for the new
			// number.
			sp = null;
			fileName = nowLoginPhone;
		}
		if (sp == null) {
			sp = new SharedPreferencesTool(App.context, fileName);
		}
		return sp;
	}

	/**
	 * Uses the ID itself as a boolean key, separate from the ";"-joined lists; it reads false
	 * until setNewFuncionClick writes true.
	 */
	public static boolean getNewFunctionStatus(String binId) {
		return getInstance().readBoolean(binId, false);
	}

	public static boolean setNewFuncionClick(String binId) {
		return getInstance().writeBoolean(binId, true);
	}

	/**
	 * 新功能 id
	 */
	public static String getNewFunctionIds() {
		String newIds = getInstance().readString("key_new_function_gv", "");
		// The leading ";" lets hasId match the first entry. Trace: an empty store reads as ";",
		// adding "x" writes ";;x", and adding "y" then writes ";;x;y".
		if (!newIds.startsWith(";")) {
			newIds = ";" + newIds;
		}
		return newIds;
	}

	public static void addNewFunctionIds(String newId) {
		if (TextUtils.isEmpty(newId)) {
			return;
		}
		// Skips IDs already present, so the list holds no duplicates.
		if (!checkNewFunctionIdIsClick(newId)) {
			String newIds = getNewFunctionIds();
			String newCLick = ";" + newId;
			getInstance().writeString("key_new_function_gv", newIds + newCLick);
		}
	}

	/**
	 * True when id is one whole ";"-separated entry of ids, so an ID that is a prefix of a stored
	 * one does not match.
	 */
	private static boolean hasId(String ids, String id) {
		// Example: with ids ";;12;3", id "1" tests ";;12;3;" for ";1;" and fails, while id "12"
		// matches.
		return (ids + ";").contains(";" + id + ";");
	}

	public static boolean checkNewFunctionIdIsClick(String newId) {
		String newIds = getNewFunctionIds();
		boolean isClick = hasId(newIds, newId);
		return isClick;
	}

	// 新功能特殊 newid 同时记录当天零点时间
	public static void addSpecialNewFunctionIds(String newId) {
		if (TextUtils.isEmpty(newId)) {
			return;
		}
		if (!checkSpecialNewFunctionIdIsClick(newId)) {
			String newIds = getNewFunctionIds();
			String newCLick = ";" + newId;
			getInstance().writeString("key_new_function_gv", newIds + newCLick);

			// Remembers the midnight of the day the ID was added; checkSpecialNewFunctionIdIsClick
			// reads it back.
			getInstance().writeLong("key_new_icon_time_" + newId, DateUtils.getZeroTime());
		}
	}

	public static boolean checkSpecialNewFunctionIdIsClick(String newId) {
		String newIds = getNewFunctionIds();
		boolean isClick = hasId(newIds, newId);
		if (isClick) {
			long time = getInstance().readLong("key_new_icon_time_" + newId, 0);
			// If the stored time is older than today's midnight, it is refreshed to today and the
			// method answers false. So the first check on a new day is false and later checks that
			// day are true. An ID with no stored time reads 0 and also lands here.
			if ((DateUtils.getZeroTime() - time) > 0) {
				getInstance().writeLong("key_new_icon_time_" + newId, DateUtils.getZeroTime());
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * 新功能小图标 id
	 */
	public static String getNewIconIds() {
		String newIds = getInstance().readString("key_new_icon_gv", "");
		if (!newIds.startsWith(";")) {
			newIds = ";" + newIds;
		}
		return newIds;
	}

	public static void addNewIconIds(String newId) {
		if (TextUtils.isEmpty(newId)) {
			return;
		}
		if (!checkNewIconIdIsClick(newId)) {
			String newIds = getNewIconIds();
			String newCLick = ";" + newId;
			getInstance().writeString("key_new_icon_gv", newIds + newCLick);
		}
	}

	public static boolean checkNewIconIdIsClick(String newId) {
		String newIds = getNewIconIds();
		return hasId(newIds, newId);
	}

	/**
	 * 推广存储：new BannerId
	 */
	public static void addNewBannerIds(String newId) {
		if (TextUtils.isEmpty(newId)) {
			return;
		}
		if (!checkNewBannerIsClick(newId)) {
			String newIds = getNewBannerIds();
			String newCLick = ";" + newId;
			getInstance().writeString("key_new_banner_id", newIds + newCLick);
		}
	}

	public static boolean checkNewBannerIsClick(String newId) {
		String newIds = getNewBannerIds();
		return hasId(newIds, newId);
	}

	public static String getNewBannerIds() {
		String newIds = getInstance().readString("key_new_banner_id", "");
		if (!newIds.startsWith(";")) {
			newIds = ";" + newIds;
		}
		return newIds;
	}

	/**
	 * 是否开启手势密码
	 */
	public static boolean checkVerifyGesture() {
		// Defaults to true, so gesture verification counts as on until it is switched off.
		return getInstance().readBoolean("key_GestureSwitch", true);
	}

	//手势密码开关，false为关闭；true为开启
	public static void setVerifyGestureSwitch(boolean isOpen) {
		getInstance().writeBoolean("key_GestureSwitch", isOpen);
	}

	//手势密码开锁时间
	public static void setLockTime(long time) {
		getInstance().writeLong("key_LockTime", time);
	}

	//手势密码等待时间
	public static void setWaitTime(long time) {
		getInstance().writeLong("key_WaitTime", time);
	}
	//手势密码开锁时间
	public static long getLockTime() {
		return getInstance().readLong("key_LockTime", 0);
	}

	//手势密码等待时间
	public static long getWaitTime() {
		return getInstance().readLong("key_WaitTime", 0);
	}

	//存储彩云的session
	public static void saveCaiyunToken(String token) {
		getInstance().writeString("caiyunSession", token);
	}

	public static String getCaiyunToken() {
		return getInstance().readString("caiyunSession", "");
	}

	//记录云存储备份时间/上传的时间
	public static void saveCaiyunUploadTime(long time) {
		getInstance().writeLong("caiyunUploadTime", time);
	}

	public static Long getCaiyunUploadTime() {
		// Returns 0 until saveCaiyunUploadTime has stored a time.
		return getInstance().readLong("caiyunUploadTime", 0);
	}

	//记录最近云存储上一次恢复的备份时间/下载的时间
	public static void saveCaiyunDownloadTime(long time) {
		getInstance().writeLong("caiyunDownloadTime", time);
	}

	public static Long getCaiyunDownloadTime() {
		return getInstance().readLong("caiyunDownloadTime", 0);
	}

	//保存消息数据库对应版本
	public static void saveMessageDbVersion(int version) {
		getInstance().writeInt("messageDbVer", version);
	}

	public static Integer getMessageDbVersion() {
		// Falls back to version 1 when no version has been saved for this login number.
		return getInstance().readInt("messageDbVer", 1);
	}

	//保存BMSH上一次上传的时间
	public static String getBMSHUploadTime() {
		return getInstance().readString("BMSHUploadTime", "");
	}

	public static void saveBMSHUploadTime(String upload_time) {
		getInstance().writeString("BMSHUploadTime", upload_time);
	}
}
