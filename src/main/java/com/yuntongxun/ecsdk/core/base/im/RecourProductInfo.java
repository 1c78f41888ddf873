/*
 * Plain holder of file name, group id, unique id and user data strings, referenced by
 * RecordProduct.info.
 */
package com.yuntongxun.ecsdk.core.base.im;

public class RecourProductInfo {

	private static final long serialVersionUID = 5951188831440290869L;
	
	public String fileName;
	
	public String groupId;
	
	public String uniqueID;
	
	public String userData;
}
