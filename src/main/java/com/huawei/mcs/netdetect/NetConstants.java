package com.huawei.mcs.netdetect;

/**
 * 网络检测常量定义
 */
public final class NetConstants
{	
	//检测方式
	enum ProbeType
	{
		Tcp,
		Icmp,
		Http,
		System,
		Dummy
	}	
	
	//任务执行状态
	enum TaskStatus
	{
		Success,
		Cancel,
		Progress,
		Fail
	}
	
	//上报策略
	enum ReportPolicy{
		Default,
		Basic,
		Any,
	}
	
	/**
	 * Values kept in ascending order, from 500 up to 600 * 1000.
	 */
	static final int[] intervals = new int[] { 500, 2000, 5000, 30 * 1000, 60 * 1000, 120 * 1000, 300 * 1000, 600 * 1000 };
	static final ProbeType defaultProbe = ProbeType.Tcp;
	
	//网络类型
	public enum NetworkType
	{
		WIFI,
		Mobile,
		Bluetooth,
		Ether,
		Virtual,
		Other,
		None,
		Unknow
	}
	
	//移动网络制式
	public enum RadioType
	{
		GPRS, 			//2.5G
		EDGE, 			//2.75G
		HSDPA, 	//3.5G
		HSPA,
		HSUPA,
		CDMA,
		EVDO,
		UMTS,
		
		Unknow,			//未知
	}	
	
	//信号强度
	public enum SignalLevel
	{
		None,			//无信号
		Poor,			//信号差
		Normal,			//一般信号
		Strong,			//信号强
		
		Unknow,			//未知
	}
	
	//链路通畅度
	public enum LinkStability
	{
		Disconnected,	//无网络
		Unstable,		//很不稳定
		Stable,			//比较稳定
		
		Unknow			//未知
	}
	
	//信号良性程度
	public enum SignalQuality
	{
		Lost,			//断开
		Bad,			//极差
		Low,			//很差
		Busy3,			//较差
		Busy2,			//一般
		Busy1,			//较好
		
		Normal,			//正常
		
		Good,			//很好
		Fine,			//良好
		
		Unknow,			//未知
	}
	
	//可用网络数量
	public enum Quantity
	{
		None,
		Some,
		Part,
		Many,
		
		Unknow,
	}	
}
