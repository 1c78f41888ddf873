/*
 * Supplies an array of SQL statement strings built by each implementation.
 */
package com.yuntongxun.ecsdk.core.storagebase;

public interface IFactory {
	public String[] buildSql();
}
