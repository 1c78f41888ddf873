/*
 * Tracks the device's active network and its radio signal readings, and runs two background probes
 * against that network: a sniffer run and a timed ping task. start2 registers a broadcast receiver
 * and a phone-state listener, and each of their events ends in checkNetwork, which records the
 * network and radio type, picks the matching signal value and hands both to NetInfo. A network
 * change or a forced check starts a fresh sniffer run; a successful sniffer run starts the ping
 * task, and both probes call back through onSniffEvent and onEvent. Results reach the SignalReader
 * only through report2, where the report policy and the pendingReport flag decide whether the
 * listener is called.
 */
package com.huawei.mcs.netdetect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.mcs.netdetect.NetConstants.NetworkType;
import com.huawei.mcs.netdetect.NetConstants.RadioType;
import com.huawei.mcs.netdetect.NetConstants.TaskStatus;
import com.huawei.tep.utils.Logger;

/**
 * 网络状况探测器(可检测网络联通状况、联通质量、信号强度)
 */
public class NetDetector implements NetPinger.PingListener, NetSniffer.SnifferListener
{
	//常规字段
	protected Context context;
	protected TelephonyManager telephony;
	protected ConnectivityManager connectivity;
	protected WifiManager wifi;
	protected BroadcastReceiver connectivityReceiver;
	protected PhoneStateListener phoneListener;
	
	/**
	 * Created in the constructor only when both arguments are non-null, and recreated on demand in
	 * checkNetwork and report2.
	 */
	protected NetInfo netInfo;
	/**
	 * The probe callbacks compare their sender with pingTask and sniffer, so events from a probe
	 * that has been replaced or dropped by stop are ignored; null means no probe is held.
	 */
	protected NetPinger pingTask;
	protected NetSniffer sniffer;
	protected SignalReader listener;
	
	private NetworkType networkType;
	private RadioType radioType;
	
	/**
	 * Last signal readings in dBm; -100000 is the same no-reading marker stored for GSM ASU 99.
	 */
	private int gsmSignal;
	private int cdmaSignal;
	private int evdoSignal;
	private int wifiRssi;
	/**
	 * Set to -1 whenever the active network is not Wi-Fi.
	 */
	private int wifiNetworkId;
	
	/**
	 * Per-cycle sniffer counters: progress events, and those whose result was negative;
	 * runSniffer(true) resets both.
	 */
	private int sniffCount;
	private int weakCount;
	
	//调试统计
	private int connectivityChanges;
	private int signalChanges;
	
	/**
	 * lastProgress holds the running ping's sentCount during progress and is reset to 0 when a
	 * ping finishes or is cancelled; totalBytes adds up the sentCount of those finished or
	 * cancelled pings.
	 */
	private int progressCount;
	private int lastProgress;
	private int totalBytes;
	
	/**
	 * Set by requestCheck so the next report2 call made with this flag calls the listener
	 * unconditionally; the forced report clears it.
	 */
	private boolean pendingReport;
	
	public NetDetector(Context context, SignalReader listener)
	{
		//常规字段
		this.context = null;
		this.telephony = null;
		this.connectivity = null;
		this.wifi = null;
		this.connectivityReceiver = null;
		this.phoneListener = null;
				
		this.netInfo = null;
		this.pingTask = null;
		this.sniffer = null;
		this.listener = null;
		
		this.networkType = NetConstants.NetworkType.None;
		this.radioType = RadioType.Unknow;
		
		this.gsmSignal = -100000;
		this.cdmaSignal = -100000;
		this.evdoSignal = -100000;
		
		this.wifiRssi = -100000;
		this.wifiNetworkId = -1;
		
		this.sniffCount = 0;
		this.weakCount = 0;
		
		//调试统计
		this.connectivityChanges = 0;
		this.signalChanges = 0;
		
		this.progressCount = 0;
		this.lastProgress = 0;
		this.totalBytes = 0;
		
		this.pendingReport = false;	
				
		// With a null context or listener every field stays null, so start2 returns false and
		// checkNetwork returns at once.
		if(null != context && null != listener)
		{
			this.context = context;
			this.listener = listener;
		
			this.netInfo = new NetInfo();
			this.pingTask = null;
			this.sniffer = null;
		}
	}

	//侦听启动
	public boolean start2()
	{
		if(null == this.context || null == this.listener){
			return false;
		}
				
		//停止当前探测
		if(null != this.pingTask || null != this.sniffer)
		{
			this.stop();
		}
		this.pingTask = null;
		this.sniffer = null;
		
		// Unregistering the previous receiver and listener keeps repeated start2 calls from
		// registering twice.
		if(null != this.connectivityReceiver){
			this.context.unregisterReceiver(this.connectivityReceiver);
		}
		if(null != this.phoneListener && null != this.telephony){
			this.telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		
		//操作器
		this.telephony = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
		this.connectivity = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.wifi = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
		
		//链接广播接收器
		this.connectivityReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent) 
			{
				String action = intent.getAction();
				if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION))//链接广播
				{
					// A connectivity change forces a check, which stops the probes and starts a
					// new sniffer cycle if a network is up.
					connectivityChanges++;
					//强制检测
					requestCheck(true);
				}
				else if(action.equals(WifiManager.RSSI_CHANGED_ACTION)) //Wifi信号广播
				{
					//获取Wifi信号
					WifiInfo info = wifi.getConnectionInfo();
					if(null != info){
						wifiRssi = info.getRssi();
					}
					signalChanges++;
					//若为wifi网络
					if(NetConstants.NetworkType.WIFI == networkType){
						checkNetwork(false);
					}
					else{
						Logger.d("NetDetector", PingUtil.networkTypeName(networkType));
						//常规检测
						checkNetwork(false);
					}
				}
			}
		};
		
		//移动网络监听器
		this.phoneListener = new PhoneStateListener()
		{
		    @Override
		    public void onSignalStrengthsChanged(SignalStrength signalStrength) 
		    {
		    	super.onSignalStrengthsChanged(signalStrength);
		    	
		    	//记录信号变更次数
		    	signalChanges++;
		    	
            	//GSM信号强度
            	if(signalStrength.isGsm()) 
            	{
                	// getGsmSignalStrength gives ASU (0-31, 99 unknown), converted as dBm = 2 *
                	// ASU - 113; ASU 10 gives -93. ASU 99 is stored as the no-reading marker.
                	int asu = signalStrength.getGsmSignalStrength();
                	gsmSignal= (99 == asu) ? -100000 : asu * 2 - 113;
                }
	            else 
                {
                    // Non-GSM readings keep both the CDMA and the EVDO values; getSignalStrength
                    // later picks one according to the radio type.
                    cdmaSignal = signalStrength.getCdmaDbm();				
                    evdoSignal = signalStrength.getEvdoDbm();
                }
		    	
                checkNetwork(false);
		    }
		};
		
		// One receiver is registered with two filters, one per action, and onReceive tells them
		// apart by the intent action.
		this.context.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		this.context.registerReceiver(this.connectivityReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		
		this.telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		// An immediate forced check gives the listener a first report without waiting for a
		// broadcast.
		this.requestCheck(true);
		
		return true;
	}
	
	//侦听取消
	public void stop()
	{
		if(null != this.sniffer)
		{
			//停止测速线程
			if(this.sniffer.isAlive()){
				this.sniffer.cancel();
			}
			this.sniffer = null;
		}
		
		if(null != this.pingTask)
		{
			//停止定时检测线程
			if(this.pingTask.isAlive()){
				this.pingTask.cancel();
			}
			this.pingTask = null;
		}
	}
		
	//本地网络检测
	public void checkNetwork(boolean forceRun)
	{
		// Before start2 runs, connectivity is null, so checks do nothing.
		if(null == this.listener || null == this.connectivity){
			return;
		}
		
		if(null == this.netInfo){
			this.netInfo = new NetInfo();
		}
		
        //移动网络
        RadioType netRadioType = RadioType.Unknow;
		
		//链接网络
		NetworkType netType = NetworkType.None;				
        // With no active network the type stays None and the radio type Unknow.
        NetworkInfo network = this.connectivity.getActiveNetworkInfo();
        if(null != network){
    		netType = this.toNetworkType(network.getType());
    		netRadioType = this.toRadioType(network.getSubtype());
    		
        	Logger.d("NetDetector", "Check: " + PingUtil.networkTypeName(netType) + " " + PingUtil.mobileTypeName(netRadioType));
        }
        else{
        	netType = NetConstants.NetworkType.None;
        	netRadioType = RadioType.Unknow;
        }
		
		this.networkType = netType;
		this.radioType = netRadioType;
		
		//网络BUSID
		if(NetConstants.NetworkType.WIFI == netType)
		{
			//获取Wifi信号及busid
			WifiInfo info = this.wifi.getConnectionInfo();
			if(null != info){
				
				this.wifiRssi = info.getRssi();
				this.wifiNetworkId = info.getNetworkId();
						
			}
		}
		else{
			this.wifiNetworkId = -1;
		}
		
		//NetInfo信号
		int radioRssi = this.getSignalStrength(netType, netRadioType);
		
		//NetInfo网络
		boolean netChanged = this.netInfo.updateNetwork2(netType, netRadioType, this.wifiNetworkId, radioRssi);
		
		//重置
		if(netChanged || forceRun){
			this.stop();
		}
		else if(NetConstants.NetworkType.None == netType){
			this.stop();
		}
				
		//检测
		if(netType != NetConstants.NetworkType.None
				&& ( netChanged || forceRun) ){
			
			this.runSniffer(true);
		}
		else{
			this.report2(this.pendingReport);
		}
	}
	
	/**
	 * Marks a report as owed, so the listener is called at the end of this check or, if a sniffer
	 * starts, at a later callback that passes pendingReport.
	 */
	public void requestCheck(boolean forceRun)
	{
		this.pendingReport = true;
		this.checkNetwork(forceRun);
	}
		
	//报告网络信息
	protected synchronized int report2(boolean uiNotify)
	{	
		if(null == this.netInfo){
			Logger.d("NetDetector", "report(): Conflict netInfo is null");
			this.netInfo = new NetInfo();
		}
		
		//报告网络信息
		int retry = 0;
		// Branches are tried in order; for example, with the Default policy, isChanged false and
		// isBasicChanged true, the last branch still reports.
		if(uiNotify){
			//若强制更新
			this.pendingReport = false;
			
			Logger.d("NetDetector", "report(): Force");
			retry = this.listener.readSignal(this.netInfo);
			this.netInfo.resetChanges();
		}
		else if(NetConstants.ReportPolicy.Any == NetParam.getNetReportType()){
			//每次更新
			Logger.d("NetDetector", "report(): Any");
			retry = this.listener.readSignal(this.netInfo);
			this.netInfo.resetChanges();
		}
		else if(NetConstants.ReportPolicy.Default == NetParam.getNetReportType() && this.netInfo.isChanged()){
			//全部更改
			Logger.d("NetDetector", "report(): Default");
			retry = this.listener.readSignal(this.netInfo);
			this.netInfo.resetChanges();
		}
		else if(NetConstants.ReportPolicy.Basic == NetParam.getNetReportType() && this.netInfo.isBasicChanged()){
			//基本信息更改
			Logger.d("NetDetector", "report(): Basic");
			retry = this.listener.readSignal(this.netInfo);
			this.netInfo.resetChanges();	
		}
		else if(this.netInfo.isBasicChanged()){
			//默认基本更改
			Logger.d("NetDetector", "report(): Unknow");
			retry = this.listener.readSignal(this.netInfo);
			this.netInfo.resetChanges();	
		}
		
		return retry;
	}
	
	//定时检测构建
	protected NetPinger buildPinger()
	{
		// Timing values depend on networkType and radioType, so the pinger must be built after
		// checkNetwork has set them.
		NetPinger pinger = new NetPinger(NetParam.getPingModel(), this);
		pinger.host = NetParam.getPingAddr();
		pinger.port = NetParam.getPingPort();
		pinger.timeout = NetParam.getDetectTimeout(this.networkType, this.radioType);
		pinger.rounds = NetParam.getPingCycle(this.networkType, this.radioType);
		pinger.tryInterval = NetParam.getPingPacketInterval(this.networkType, this.radioType);
		pinger.triesPerThread = NetParam.getPingPacketPerThread(this.networkType, this.radioType);
		pinger.threadCount = NetParam.getPingThreadsPerCycle(this.networkType, this.radioType);
		
		return pinger;
	}
	
	//网络定时检测
	protected void restartPingTask()
	{
		if(null == this.listener){
			return;
		}
		
		//重新定时检测
		if(null != this.pingTask && this.pingTask.isAlive())
		{
			//终止执行
			this.pingTask.interrupt();;
			this.pingTask.cancel();
			
			this.buildPinger();
		}
		this.pingTask = this.buildPinger();
		this.pingTask.start();
	}
	
	//测速构建
	protected NetSniffer buildSniffer()
	{
		// Like buildPinger, the timeout and round count follow the current network and radio type.
		NetSniffer sniffer = new NetSniffer(NetParam.getSnifferModel(), this);
		sniffer.host = NetParam.getSnifferAddr();
		sniffer.port = NetParam.getSnifferPort();
		sniffer.timeout = NetParam.getDetectTimeout(this.networkType, this.radioType);
		sniffer.maxRounds = NetParam.getSnifferRetry(this.networkType, this.radioType);
		
		return sniffer;
	}
	
	//启动测速
	public void runSniffer(boolean newCircle)
	{
		if(null == this.listener){
			return;
		}
				
		//重新测速
		if(newCircle)
		{
			this.sniffCount = 0;
			this.weakCount = 0;
		}
		
		//启动测速
		if(null == this.sniffer)
		{
			this.sniffer = this.buildSniffer();
			this.sniffer.start();
		}
		else if(this.sniffer.isAlive())
		{
			if(newCircle)
			{
				//终止测速
				this.sniffer.interrupt();
				this.sniffer.cancel();
				//重新启动新的测速
				this.sniffer = this.buildSniffer();
				this.sniffer.start();
			}
		}
		else
		{
			this.sniffer = this.buildSniffer();
			this.sniffer.start();
		}
	}	
	
	//获取当前信号强度
	protected int getSignalStrength(NetworkType netType, RadioType netRadioType)
	{
		//默认Wifi信号
		int radioRssi = -100000;
		if(NetConstants.NetworkType.WIFI == netType){
			radioRssi = this.wifiRssi;
		}
		else if(NetConstants.NetworkType.Mobile == netType)
		{
			//移动信号
			if(RadioType.CDMA == netRadioType){
				radioRssi = this.cdmaSignal;
			}
			else if(RadioType.EVDO == netRadioType){
				radioRssi = this.evdoSignal;
			}
			else if(RadioType.GPRS == netRadioType
			|| RadioType.EDGE == netRadioType
			|| RadioType.HSDPA == netRadioType
			|| RadioType.HSPA == netRadioType
			|| RadioType.HSUPA == netRadioType
			|| RadioType.UMTS == netRadioType){
				radioRssi = this.gsmSignal;
			}
			else if(RadioType.Unknow == netRadioType){
				//NOTHING
			}
		}
		
		return radioRssi;
	}
		
	//网络类型转换
	protected NetworkType toNetworkType(int type)
	{
		// Unlisted connectivity types map to Other; WIMAX is counted as Mobile.
		NetworkType netType = NetworkType.Other;
		
		switch(type)
		{
		case ConnectivityManager.TYPE_WIFI:
			netType = NetworkType.WIFI;
			break;
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_WIMAX:
			netType = NetworkType.Mobile;
			break;
		case ConnectivityManager.TYPE_BLUETOOTH:
			netType = NetworkType.Bluetooth;
			break;
		case ConnectivityManager.TYPE_DUMMY:
			netType = NetworkType.Virtual;
			break;
		case ConnectivityManager.TYPE_ETHERNET:
			netType = NetworkType.Ether;
			break;
		}
		
		return netType;
	}
	
	//转换移动网络类型
	protected RadioType toRadioType(int subtype)
	{
		// Subtypes not listed, such as LTE, map to Unknow.
		switch(subtype)
		{
        case TelephonyManager.NETWORK_TYPE_GPRS:
        	return RadioType.GPRS;

        case TelephonyManager.NETWORK_TYPE_EDGE:
        	return RadioType.EDGE;
        	
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        	return RadioType.CDMA;
        	
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        	return RadioType.EVDO;
            
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        	return RadioType.HSDPA;
        	
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            return RadioType.HSUPA;
                            
        case TelephonyManager.NETWORK_TYPE_HSPA:
        	return RadioType.HSPA;    
        	
        case TelephonyManager.NETWORK_TYPE_UMTS:
        	return RadioType.UMTS;
        	
        default:
        	return RadioType.Unknow;
		}
	}
	
	//测速监听器
	@Override
	public int onSniffEvent(Object sender, TaskStatus status) 
	{
		// The returned value is the delay before the next sniffer round; it stays 0 for any
		// non-progress status or unknown sender.
		int delay = 0;
		
		if(this.sniffer == sender)
		{
			if(TaskStatus.Progress == status){
				this.sniffCount++;		//轮询次数记数
				this.progressCount++;	//进度
				if(this.sniffer.result < 0){
					this.weakCount++;	//弱信号计数
				}
				
				//计算下次测速延时
				delay = NetParam.getSnifferDelay(this.networkType, this.radioType, this.sniffCount);
				
				//设置测速统计轮询次数
				this.netInfo.setTrafficStats(this.sniffCount, delay, this.sniffer.maxRounds);
				
				// Example: the second negative result makes weakCount 2, so quality is set with
				// 100 in the loss position and the report honours pendingReport.
				if(this.weakCount > 1){
					//弱信号次数超过1次
					this.netInfo.updateQuality2(this.weakCount, 100, 0, 0, 0);
					
					//重新回报信息
					this.report2(this.pendingReport);
				}
				else{
					//回报信息
					this.report2(false);
				}
			}
			else if(TaskStatus.Success == status)
			{
				// Only a successful sniffer run starts the ping task; Fail and Cancel just clear
				// the sniffer and report.
				this.sniffer = null;
				
				//回报信息
				this.report2(false);
				
				//重新启动定时检测
				this.restartPingTask();
			}
			else if(TaskStatus.Fail == status)
			{
				this.sniffer = null;
				
				//回报信息
				this.report2(false);
			}
			else
			{
				this.sniffer = null;
				
				//回报信息
				this.report2(false);
			}
		}
		else{
			Logger.d("NetDetector", "conflict in netSubObj while netSnifferCallback.");
		}
		
		return delay;
	}	
	
	//定时检测监听器
	@Override
	public int onEvent(Object sender, TaskStatus status) 
	{
		// Success and Cancel are handled the same way: sentCount is added to the total and the
		// quality is updated.
		if(this.pingTask == sender)
		{
			if(NetConstants.TaskStatus.Success == status)
			{
				this.totalBytes += this.pingTask.sentCount;
				this.lastProgress = 0;
				
				//确定是否执行
				if(this.netInfo.updateQuality2(this.pingTask.sentCount,
						this.pingTask.lossPercent, this.pingTask.avgDelay, this.pingTask.maxDelay, this.pingTask.minDelay)
						| false)
				{
					this.runSniffer(false);
				}
				
				// After this no ping runs until a later sniffer success calls restartPingTask.
				this.pingTask = null;
				
				//回报信息(内部开关)
				this.report2(this.pendingReport);
			}
			else if(NetConstants.TaskStatus.Cancel == status)
			{
				this.totalBytes += this.pingTask.sentCount;
				this.lastProgress = 0;
				
				//更新信息
				if(this.netInfo.updateQuality2(this.pingTask.sentCount,
						this.pingTask.lossPercent, this.pingTask.avgDelay, this.pingTask.maxDelay, this.pingTask.minDelay)
						| false)
				{
					this.runSniffer(false);
				}
				
				this.pingTask = null;
				
				//回报信息(内部开关)
				this.report2(this.pendingReport);
			}
			else if(NetConstants.TaskStatus.Progress == status)
			{
				// Progress updates the quality figures and reports only as the report policy
				// allows.
				this.lastProgress = this.pingTask.sentCount;
				
				//更新信息
				this.netInfo.updateQuality2(this.pingTask.sentCount,
						this.pingTask.lossPercent, this.pingTask.avgDelay, this.pingTask.maxDelay, this.pingTask.minDelay);
				
				//回报信息
				this.report2(false);
			}
			else if(NetConstants.TaskStatus.Fail == status)
			{
				// On failure the sniffer is rerun, and a successful run of it restarts the ping
				// task.
				this.pingTask = null;
				
				this.runSniffer(false);
				
				//回报信息(内部开关)
				this.report2(this.pendingReport);
			}
		}
		
		// The ping task gets 0 back for every event.
		return 0;
	}
}
