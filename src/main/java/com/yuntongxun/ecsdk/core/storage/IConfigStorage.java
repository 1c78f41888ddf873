package com.yuntongxun.ecsdk.core.storage;

/**
 * Values are kept as Object under an int key, so callers cast what get returns.
 */
public interface IConfigStorage {
	/**
	 * 设置需要保存的参数
	 * 
	 * @param key
	 *            需要保存参数的ID
	 * @param value
	 *            需要保存参数的信息
	 */
	public void set(int key, Object value);

	/**
	 * 配置信息
	 */
	public Object get(int key);
}
