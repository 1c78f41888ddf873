/*
 * Holds an array of CatalogInfo entries in one public field.
 */
package com.huawei.mcs.cloud.file.data.catalogs;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

public class CatalogArray {

    public CatalogInfo[] catalogs;
}
