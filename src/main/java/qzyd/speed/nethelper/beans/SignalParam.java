package qzyd.speed.nethelper.beans;

/**
 * 信号强度数值实体类
 */

public class SignalParam
{
	/**
	 * All five readings start at 99 rather than the int default 0.
	 */
	public int lte_rsrp = 99; // 信号功率值
	public int lte_rsrq = 99; // 信号质量值
	public int lte_sinr = 99; // 信号噪声值
	public int td_sign = 99; // TD信号强度值
	public int gsm_sign = 99; // GSM信号强度值
}
