/*
 * Generic response envelope whose status strings decide success and whose private content holds
 * the typed payload.
 */
package qzyd.speed.bmsh.network;

import android.text.TextUtils;

public class ResponseEntity<T> {
	/**
	 * 错误码
	 */
	public String  resp_code;
	/**
	 * 返回信息
	 */
	public String  respMsg;
	/**
	 * 请求方报文流水号
	 */
	public String  reqSeq;
	/**
	 * 平台返回时间
	 */
	public String  respTime;
	/*
	 * 响应描述
	 */
	public String respDesc;
	/*
	 * 响应类型
	 */
	public int respType;
	/*
	 * 错误码
	 */
	public String respCode;

	private T content;

	public T getContent() {
		return content;
	}
	public void setContent(T content) {
		this.content = content;
	}

	/**
	 * True if either respCode or resp_code equals "0000"; isEmpty guards null. E.g. respCode null,
	 * resp_code "0000" gives true; both null gives false.
	 */
	public boolean isSuccessbyReturnCode(){
		if ((!TextUtils.isEmpty(respCode) && respCode.equals("0000")) || (!TextUtils.isEmpty(resp_code) && resp_code.equals("0000"))) {
			return true;
		}else {
			return false;
		}
	}
}
