/*
 * Flow figures for the floating window as boxed Longs that may be null, with a default title and
 * isLogin starting true.
 */
package qzyd.speed.nethelper.beans;

/**
 * 漂浮窗展示的流量数据
 */

public class WaveFlowInfo
{
	public Long show_size;
	public Long total_flow_size;
	public Long personal_used_size;
	public String wave_title = "剩余流量";

	public Long remain_size;
	public boolean isLogin = true;

	public static final int NORMAL = -1;
	public static final int UNLIMITED = 0;
	public static final int WILL_LIMIT = 1;
	public static final int HAS_LIMITED = 2;
	/**
	 * Takes one of the four constants above; new objects start at NORMAL.
	 */
	public int limit_type = NORMAL;// 限速类型(-1默认样式,0无限速,1将要限速,2已经限速)
}
