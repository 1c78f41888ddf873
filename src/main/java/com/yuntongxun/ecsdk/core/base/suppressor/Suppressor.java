package com.yuntongxun.ecsdk.core.base.suppressor;

/**
 * Shared by the effect wrappers: setEnable reports whether enabling succeeded, isAvailable reports
 * platform support.
 */
public interface Suppressor {

	/**
	 * Open audio pre-processing
	 * 
	 * @return open the result
	 */
	public boolean setEnable();

	/**
	 * Whether to open the audio preprocessing platform support<br>
	 * 
	 * @return Suppression Algorithm Whether the platform is supported
	 */
	public boolean isAvailable();
}
