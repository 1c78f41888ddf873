/*
 * Wraps a single XhrwConfig field and, unlike the other responses here, does not extend
 * BaseResponse.
 */
package qzyd.speed.nethelper.https.response;

import qzyd.speed.nethelper.beans.XhrwConfig;

public class XhrwResponse {

	//当xhrw为null时 表示未成功获取到小黄人任务配置
	public XhrwConfig xhrw;

}
