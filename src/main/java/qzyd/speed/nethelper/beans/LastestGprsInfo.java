/*
 * Getter and setter holder for one billing cycle's usage figures: GPRS used, bandwidth flow total
 * and used, and WLAN flow and time used. Each value is kept as a string exactly as set, with no
 * parsing, unit conversion or range check, so callers handle numbers and units. Each accessor pair
 * touches only its own field. The empty constructor leaves all six fields null.
 */
package qzyd.speed.nethelper.beans;

public class LastestGprsInfo
{
	private String cycle_month; // 账期
	private String gprs_Tolused;// GPRS 已用
	private String gprs_TotalYHSum;// GPRS 带宽流量总额
	private String gprs_UsedYHSum;// GPRS 带宽流量使用数
	private String wlanFlow_Tolused;// WLAN 流量使用数
	private String wlanTime_Tolused;// WLAN 时长使用数

	public LastestGprsInfo()
	{
	}

	public String getCycle_month()
	{
		return cycle_month;
	}

	public void setCycle_month(String cycle_month)
	{
		this.cycle_month = cycle_month;
	}

	public String getGprs_Tolused()
	{
		return gprs_Tolused;
	}

	public void setGprs_Tolused(String gprs_Tolused)
	{
		this.gprs_Tolused = gprs_Tolused;
	}

	public String getGprs_TotalYHSum()
	{
		return gprs_TotalYHSum;
	}

	public void setGprs_TotalYHSum(String gprs_TotalYHSum)
	{
		this.gprs_TotalYHSum = gprs_TotalYHSum;
	}

	public String getGprs_UsedYHSum()
	{
		return gprs_UsedYHSum;
	}

	public void setGprs_UsedYHSum(String gprs_UsedYHSum)
	{
		this.gprs_UsedYHSum = gprs_UsedYHSum;
	}

	public String getWlanFlow_Tolused()
	{
		return wlanFlow_Tolused;
	}

	public void setWlanFlow_Tolused(String wlanFlow_Tolused)
	{
		this.wlanFlow_Tolused = wlanFlow_Tolused;
	}

	public String getWlanTime_Tolused()
	{
		return wlanTime_Tolused;
	}

	public void setWlanTime_Tolused(String wlanTime_Tolused)
	{
		this.wlanTime_Tolused = wlanTime_Tolused;
	}
}
