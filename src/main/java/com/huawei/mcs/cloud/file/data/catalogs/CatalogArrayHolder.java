/*
 * Wraps a single CatalogArray in one public field, with no behavior.
 */
package com.huawei.mcs.cloud.file.data.catalogs;

public class CatalogArrayHolder {

	public CatalogArray array;

}
