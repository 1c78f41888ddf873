/*
 * Runs a local VPN service that sends device traffic through a tun interface handled by native
 * code, optionally limited to one target app, and samples downlink packets to report the busiest
 * remote addresses. onStartCommand reads the target package and mode, goes foreground and
 * publishes the instance as a static singleton. start() builds and establishes the interface and
 * passes its descriptor to native code, and stop() tears it down in reverse. The packet list is
 * shared by logPacket and the reporting methods, all synchronized on the instance, and isNeedAdd
 * pauses collection while a report is built.
 */
package eu.fenrozo.netguard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.model.ConnectionInfo;
import com.huawei.sa.utils.AppLogger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ServiceSinkhole extends VpnService {

	private static final String TAG = "ServiceSinkhole";
	private static final String PROXY_IP_ADDRESS = "10.0.0.2";
	private static final String ROUTE_IP_ADDRESS = "0.0.0.0";

	private static final int MASK_0 = 0;
	private static final int MASK_32 = 32;

	/**
	 * Set only in onStartCommand and cleared in onDestroy, so getInstance returns null until a
	 * start command has arrived.
	 */
	private static ServiceSinkhole serviceSinkhole = null; //单例模式，控制启动一个srerice

	private ParcelFileDescriptor vpn = null;
	private static final int TCP_PROTOCOL = 6;
	private static final int DNS_PORT = 53;
	private long jni_context = 0;
	/**
	 * 1000 is only the initial capacity; the list grows without limit until geRequestInfoEntities
	 * clears it.
	 */
	private List<Packet> packets = new ArrayList<>(1000); //目的地ip 1000容量的存储桶
	/**
	 * True while a report is being built; logPacket drops every packet until geRequestInfoEntities
	 * sets it back to false.
	 */
	private volatile boolean isNeedAdd; //读取目的ip 暂停放入桶中
	private String packageName; //进行优化加速的APP包名
	private static final int VIDEO_TYPE = 1;
	private static final int GAME_TYPE = 3;
	private int type; //区分是加速 还是提频
	private static final String DOWN_FLOW = "down"; //只上传下行数据包

	public static ServiceSinkhole getInstance() {
		return serviceSinkhole;
	}

	private static void setServiceSinkhole(ServiceSinkhole serviceSinkhole) {
		ServiceSinkhole.serviceSinkhole = serviceSinkhole;
	}

	@Override
	public void onCreate() {
		// The static block has already loaded the native library when the class was loaded, so
		// jni_init can be called here.
		jni_init();
		AppLogger.logMessage(TAG, "localVPN create...");
	}

	static {
		System.loadLibrary("netguard"); //jni  编译成功后动态库名称
	}

	public void stop() {
		if (vpn != null) {
			// Native forwarding is stopped while the descriptor is still open, because jni_stop is
			// given that descriptor's number.
			stopNative(vpn, true);
			stopVPN(vpn); //vpn不为null 才关掉
			vpn = null;
			AppLogger.logMessage(TAG, "localVPN stop...");
		}

		// Runs even when vpn is null, for example after start() failed to establish the interface.
		jni_done();
		stopForeground(true); //销毁通知栏
		stopSelf(); //服务自销毁
	}

	private VpnService.Builder getBuilder() {
		// Build VPN service
		VpnService.Builder builder = new VpnService.Builder();
		builder.setSession("SmartSpeed");
		builder.addAddress(PROXY_IP_ADDRESS, MASK_32);
		builder.addRoute(ROUTE_IP_ADDRESS, MASK_0); // 路由写死

		int mtu = jni_get_mtu();
		Log.i(TAG, "MTU=" + mtu);
		builder.setMtu(mtu);

		// 在vpn mode中仅仅只对当前包名进行加速，减去不必要的监听
		try {
			// Per-app allowing needs API 21 or later; on older devices, or with no package name,
			// every app is routed. If the package is not installed, the exception is logged and
			// the builder is returned without an app restriction.
			if (!TextUtils.isEmpty(packageName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.addAllowedApplication(packageName);
				AppLogger.logMessage(TAG, "vpn getBuilder ....,packageName = " + packageName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.logException(e);
		}

		return builder;
	}

	private void startNative(ParcelFileDescriptor vpn) { //启动一个监听服务器，映射到tun0虚拟服务器
		jni_socks5("", 0, "", ""); // 如果为""，则不使用代理
		jni_start(vpn.getFd(), true, TCP_PROTOCOL); //启动服务
	}

	private void stopNative(ParcelFileDescriptor vpn, boolean clear) {
		Log.i(TAG, "Stop native clear=" + clear);
		try {
			jni_stop(vpn.getFd(), clear);
		} catch (Throwable ex) {
			// File descriptor might be closed
			Log.e(TAG, ex.toString() + "\n" + Log.getStackTraceString(ex));
			// If reading the descriptor throws, native stop is still called, with -1 in place of
			// the fd.
			jni_stop(-1, clear);
		}
	}

	private void stopVPN(ParcelFileDescriptor pfd) {
		Log.i(TAG, "Stopping");
		try {
			pfd.close(); //停止接收tun0数据， 清空当前流
		} catch (IOException ex) {
			Log.e(TAG, ex.toString() + "\n" + Log.getStackTraceString(ex));
		}
	}

	private native void jni_init(); //初始化jni 监听
	//启动服务(tun0虚拟网卡监听到数据后,需要进行判断是哪个应用发过来的, 执行加速操作)
	private native void jni_start(int tun, boolean fwd53, int rcode); //监听本地的vpn。
	private native void jni_stop(int tun, boolean clr); //停止服务器
	private native int[] jni_get_stats(); //获取统计细节
	private static native void jni_pcap(String name, int record_size, int file_size);
	private native void jni_socks5(String addr, int port, String username, String password); // address 为 "" 不使用代理
	private native void jni_done(); //jni 执行完办
	private native int jni_get_mtu(); //获取mtu
	private void nativeExit(String reason) {
		Log.w(TAG, "Native exit reason=" + reason);
	}

	private void nativeError(int error, String message) {
		Log.w(TAG, "Native error " + error + ": " + message);
	}

	private synchronized void logPacket(Packet packet) {
	    // Keeps a packet only while collection is not paused, its data field equals "down" and its
	    // source port is not 53, so DNS replies are not counted.
	    if (!isNeedAdd && DOWN_FLOW.equals(packet.data) && DNS_PORT != packet.sport){ //下行数据包且非dns协议
			packets.add(packet);
		}
	}

	private void dnsResolved(ResourceRecord rr) {

	}

	private boolean isDomainBlocked(String name) {
		return false;
	}

	private Allowed isAddressAllowed(Packet packet) {
		Allowed allowed = new Allowed();

		return allowed;
	}

	private void accountUsage(Usage usage) {

	}

	@Override
	public void onDestroy() {
		AppLogger.logMessage(TAG, "localVPN destroy...");
		setServiceSinkhole(null);

		super.onDestroy();
	}

	/**
	 * Counts sampled packets per packet.saddr: for packets A, B, A the result is {A=2, B=1}. The
	 * inner loop finds an existing count and adds one; otherwise the address starts at 1. This
	 * also sets isNeedAdd, which pauses collection, and only geRequestInfoEntities clears it
	 * again.
	 */
	public synchronized Map<String, Integer> getDestinationIpNum() {
		isNeedAdd = true;
		Map<String, Integer> maps = new TreeMap<>();
		int sum = 1 ;
		for (Packet packet : packets) {
			if (maps.size() == 0) { //实现ip数量归类
				maps.put(packet.saddr, sum);
			} else {
				for (Map.Entry<String, Integer> entry:maps.entrySet()) {
					Integer value = maps.get(entry.getKey());
					if (entry.getKey().equals(packet.saddr)) {
						sum = value + 1;
						break;
					}
				}
				maps.put(packet.saddr, sum);
				sum = 1;
			}
		}
		return maps;
	}

	/**
	 * 获取 目标ip 数量最多的前5个
	 * @return
     */
	public synchronized List<ConnectionInfo> geRequestInfoEntities() {
		List<ConnectionInfo> connectionInfoList = new ArrayList<>(6);
		Map<String, Integer> map = getDestinationIpNum();
		ValueComparator valueComparator = new ValueComparator();
		List<Map.Entry<String,Integer>> mapList = new ArrayList<>(map.entrySet());

		// The sort is stable and the TreeMap yields keys in ascending string order, so addresses
		// with equal counts stay in that order.
		Collections.sort(mapList, valueComparator); //map 根据ip个数排序

		// With five or fewer distinct addresses, all of them are kept.
		if (mapList.size() > 5)
			mapList = mapList.subList(0, 5);
		AppLogger.logMessage(TAG, "vpn Intercept destination IP Top6 :" + mapList);
		for (Map.Entry<String,Integer> entry:mapList) { //取出前5个 ip
			String ip = entry.getKey();
			for (Packet packet:packets) {
				if (packet.saddr.equals(ip)){
						ConnectionInfo connectionInfo = new ConnectionInfo();
						connectionInfo.setSourceIp(packet.saddr);
						connectionInfo.setDestinationIp(packet.daddr);
						connectionInfo.setSourcePort(packet.sport);
						connectionInfo.setDestinationPort(packet.dport);
						int integer = map.get(ip);
						connectionInfo.setDestinationIpNum(integer);
						// Any protocol other than TCP leaves the flag unset.
						if (TCP_PROTOCOL == packet.protocol) connectionInfo.setTcp(true); //tcp协议
						connectionInfoList.add(connectionInfo);
					break;
				}
			}
		}
		packets.clear();
		isNeedAdd = false;

		return connectionInfoList;
	}

	/**
	 * Orders entries by count, highest first: counts 5 and 2 give 2 - 5 = -3, which places the 5
	 * first.
	 */
	private static class ValueComparator implements Serializable, Comparator<Map.Entry<String, Integer>> {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {

			return o2.getValue() - o1.getValue();
		}
	}

	/**
	 * Returns an empty string on success. Otherwise it returns the message of any exception thrown
	 * while establishing the interface or starting native forwarding, and that message can itself
	 * be null.
	 */
	public String start() {
		String result = "";
		VpnService.Builder builder = getBuilder();

		try {
			vpn = builder.establish(); //获取tun0 vpn 虚拟网卡
			AppLogger.logMessage(TAG, "localVPN start...");
			startNative(vpn); //启动本地服务器
		} catch (Exception e) {
			result = e.getMessage();
		}

		return result;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service with a null intent; the check then
		// skips the extras, and packageName and type keep their current values.
		if (intent != null) {
			packageName = intent.getStringExtra("appName"); //获取包名
			// Type defaults to GAME_TYPE when the extra is absent.
			type = intent.getIntExtra("type", GAME_TYPE);
			AppLogger.logMessage(TAG, "localVPN onStartCommand...");
		}
		//前台服务，通知栏常驻
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = "com.huawei.sa";

			String name = "VpnService";
			NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(mChannel);
			Notification notification = new Notification.Builder(getApplicationContext(), id).build();
			notification.flags = 2;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
			startForeground(10000, notification);
		} else {
			Notification notification = new Notification();
			notification.flags = 2;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
			startForeground(10000, notification);
		}
		// The instance becomes visible through getInstance only here, not in onCreate.
		setServiceSinkhole(this); //服务对象赋值
		return START_STICKY;
	}

	@Override
	public void onRevoke() {
		AppLogger.logMessage(TAG, "localVPN onRevoke...");
		// Called when the system withdraws VPN permission, for example when another VPN starts, so
		// the SDK's acceleration state is reset.
		AccelerationSDK.getInstance().reset(); //虚拟服务丢了，说明结束了
		super.onRevoke();
	}

}
