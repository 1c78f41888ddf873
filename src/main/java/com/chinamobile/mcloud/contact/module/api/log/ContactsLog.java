/*
 * Plain holder for the outcome of one contact sync. It keeps local add, update and delete values,
 * server-side add, update and delete values, and an error code and message, all as strings behind
 * getters and setters.
 */
package com.chinamobile.mcloud.contact.module.api.log;

public class ContactsLog {
	private String add;
	private String update;
	private String del;
	private String serverAdd;
	private String serverUpdate;
	private String serverDel;
	private String errorCode;
	private String errorMsg;

	/**
	 * These string constants mirror the field names. Nothing in this class reads them, and the
	 * setters store whatever string they are given, null included.
	 */
	public static final String ADD = "add";
	public static final String REPLACE = "replace";
	public static final String DELETE = "delete";
	public static final String SERVER_ADD_IDS = "serverAddIds";
	public static final String SERVER_UPDATE_IDS = "serverUpdateIds";
	public static final String SERVER_DELETE_IDS = "serverDeleteIds";
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MSG = "errorMsg";
	public static final int RETRY_MODE = 2;
	public static final int MAX_RETRY = 13;

	public String getAdd() {
		return add;
	}
	public void setAdd(String add) {
		this.add = add;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getDel() {
		return del;
	}
	public void setDel(String del) {
		this.del = del;
	}
	public String getServerAdd() {
		return serverAdd;
	}
	public void setServerAdd(String serverAdd) {
		this.serverAdd = serverAdd;
	}
	public String getServerUpdate() {
		return serverUpdate;
	}
	public void setServerUpdate(String serverUpdate) {
		this.serverUpdate = serverUpdate;
	}
	public String getServerDel() {
		return serverDel;
	}
	public void setServerDel(String serverDel) {
		this.serverDel = serverDel;
	}

	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public String toString() {
		// Fields are printed in alphabetical order of their names rather than in declaration
		// order, and a null field shows as the text null, e.g. "ContactsLog [add=null, del=null,
		// ...]".
		return "ContactsLog [add="+add+", del="+del+", errorCode="+errorCode+", errorMsg="+errorMsg+", serverAdd="+serverAdd+", serverDel="+serverDel+", serverUpdate="+serverUpdate+", update="+update+"]";
	}

}
