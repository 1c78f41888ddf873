/*
 * Carries the result code and the CatalogInfo of a created catalog, and toString prints both.
 */
package com.huawei.mcs.cloud.file.data.creatcatalog;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

public class CreatCatalogOutput {

	public int resultCode;
	
	public CatalogInfo catalogInfo;

	@Override
	public String toString() {
		return "CreatCatalogOutput [resultCode=" + resultCode + ", CatalogInfo=" + catalogInfo + "]";
	}



}
