/*
 * Maps inner status codes onto result codes 0 to 3, and maps each result code to a Chinese
 * user-facing message about the acceleration outcome.
 */
package com.huawei.sa.utils;

public class AccelerateResultUtils {

	/**
	 * Any unlisted code falls to 0. For example, 245 gives 2, 10001 gives 1 and 500 gives 0.
	 */
	public static int toResultCode(int innerCode) {
		int resultCode = 0;
		switch (innerCode) {
			case 242:
				resultCode = 3;
				break;
			case 245:
			case 247:
				resultCode = 2;
				break;
			case -5:
			case 252:
			case 254:
			case 10000:
			case 10001:
			case 10002:
			case 10003:
				resultCode = 1;
				break;
			default:
				break;
		}
		return resultCode;
	}

	/**
	 * Codes outside 0 to 3 yield an empty string, never null.
	 */
	public static String getResultMessage(int resultCode) {
		String resultMsg = "";
		switch (resultCode) {
			case 1:
				resultMsg = "加速失败，请稍后重新启动加速或联系客服热线";
				break;
			case 2:
				resultMsg = "加速失败，请飞行后重新启动加速或联系客服热线";
				break;
			case 3:
				resultMsg = "加速权益已到期，请续订续订加速业务或联系客服热线";
				break;
			case 0:
				resultMsg = "加速成功";
				break;
			default:
				break;
		}
		return resultMsg;
	}
}
