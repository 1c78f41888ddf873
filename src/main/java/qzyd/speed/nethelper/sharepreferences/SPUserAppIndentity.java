/*
 * Stores flags and values in one fixed preferences file, opened lazily and shared by every method,
 * whichever number is logged in. It keeps three ";"-separated ID lists for new functions, new
 * icons and banners. Each list is given a leading ";" on read, and an ID is appended only when
 * hasId finds no whole-entry match. It also holds plain keyed values for the gesture-lock switch
 * and times, a cloud session token and times, a message database version and an upload time
 * string.
 */
package qzyd.speed.nethelper.sharepreferences;

import android.text.TextUtils;

import qzyd.speed.nethelper.app.App;

public class SPUserAppIndentity {
	/**
	 * Created on first use and then reused for the life of the process.
	 */
	private static SharedPreferencesTool sp;
	private static String fileName = "indentity";

	private static SharedPreferencesTool getInstance() {
		if (sp == null) {
			sp = new SharedPreferencesTool(App.context, fileName);
		}
		return sp;
	}

	/**
	 * A boolean keyed by the raw ID; it stays false until setNewFuncionClick stores true and is
	 * not linked to the ID lists.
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
		// Prefixing ";" lets hasId match the first stored ID; for example, an empty store reads as
		// ";" and adding "5" writes ";;5".
		if (!newIds.startsWith(";")) {
			newIds = ";" + newIds;
		}
		return newIds;
	}

	public static void addNewFunctionIds(String newId) {
		if (TextUtils.isEmpty(newId)) {
			return;
		}
		// Adds only unseen IDs, so each ID appears once.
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
		// Appending ";" closes the last entry: with ids ";;7;70", id "7" tests ";;7;70;" for ";7;"
		// and matches, while id "0" does not.
		return (ids + ";").contains(";" + id + ";");
	}

	public static boolean checkNewFunctionIdIsClick(String newId) {
		String newIds = getNewFunctionIds();
		return hasId(newIds, newId);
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
		// Uses the same append-once rule as the function list, checked against the separate icon
		// key.
		if (!checkNewIconIdIsClick(newId)) {
			String newIds = getNewIconIds();
			String newCLick = ";" + newId;
			getInstance().writeString("key_new_icon_gv", newIds + newCLick);
		}
	}

	/**
	 * Matches ";" + id only as a whole entry, so an ID that is a prefix of a stored one does not
	 * match.
	 */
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
		// Banner IDs use their own key and the same append-once rule.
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
		// Reads true when nothing is stored, so verification is on by default.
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
		// Returns 0 until an upload time has been saved.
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
		// Returns 1 until a version has been saved.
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
