/*
 * Helpers for the phone's Wi-Fi hotspot. Hidden WifiManager methods are reached by reflection to
 * switch the hotspot and read its state and configuration. Connected clients are read from the
 * kernel ARP table and checked for reachability. The WIFI_AP_STATE constants index stateArray for
 * display text. Separate helpers read the serial number, build random letters, map between two
 * five-slot orderings and copy int arrays.
 */
package qzyd.speed.nethelper.utils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

import qzyd.speed.nethelper.beans.ClientScanResult;

public class ApUtil {
	private static final String TAG = "ApUtil";
	public static final int WIFI_AP_STATE_DISABLING = 0;
	public static final int WIFI_AP_STATE_DISABLED = 1;
	public static final int WIFI_AP_STATE_ENABLING = 2;
	public static final int WIFI_AP_STATE_ENABLED = 3;
	public static final int WIFI_AP_STATE_FAILED = 4;

	public static String[] stateArray = new String[] { "正在断开", "已断开", "正在连接", "已连接", "失败", };

	public static final String key = "mywifi";

	//设置WiFi热点
	public static String setWifiApEnabled(WifiManager wifiMgr, WifiConfiguration config, boolean bl) {

		//config--WiFi的配置信息  bl--是否开启

		String str = "";
		//判断SSID是否为空或者长度=0
		if ((config.SSID != null) && (config.SSID.length() > 0)) {
			// Returns an empty string on success and a message otherwise; station Wi-Fi is
			// switched off only when enabling, and an empty SSID skips the call.
			try {
				if (bl) {
					//关闭wifi
					wifiMgr.setWifiEnabled(false);
				}
				//新建method对象--通过反射来调用“设置WIFI热点”
				Method method = wifiMgr.getClass().getMethod("setWifiApEnabled",
						new Class[] { WifiConfiguration.class, Boolean.TYPE });
				Boolean bool = (Boolean) method.invoke(wifiMgr, new Object[] { config, Boolean.valueOf(bl) });
				if (!bool.booleanValue()) {
					str = "热点操作失败";
				}
			} catch (Exception e) {
				LogUtils.d(TAG, "Cannot set WiFi AP state: " + e);
				str = "热点操作异常：" + e.getMessage();
			}
		} else {
			str = "热点名称为空";
		}

		return str;
	}

	//获取WiFi热点的状态
	public static int getWifiApState(WifiManager wifiMgr) {
		try {
			//新建method对象--通过反射来调用“获取WIFI热点的状态”
			Method method = wifiMgr.getClass().getMethod("getWifiApState");
			int state = ((Integer) method.invoke(wifiMgr)).intValue();
			// Folds values of 10 and up onto the 0-4 constants, e.g. 13 becomes 3,
			// WIFI_AP_STATE_ENABLED; a reflection failure yields WIFI_AP_STATE_FAILED.
			if (state > 9) {
				state -= 10;
			}
			LogUtils.d(TAG, "wifi state:  " + state);
			return state;
		} catch (Exception e) {
			LogUtils.d(TAG, "Cannot get WiFi AP state: " + e);
		}
		return WIFI_AP_STATE_FAILED;

	}

	//获取WiFi热点的配置
	public static WifiConfiguration getWifiApConfiguration(WifiManager wifiMgr) {
		WifiConfiguration config = new WifiConfiguration();
		try {
			//新建method对象--通过反射来调用“获取WIFI热点配置信息”
			Method method = wifiMgr.getClass().getMethod("getWifiApConfiguration");
			config = (WifiConfiguration) method.invoke(wifiMgr);

		} catch (Exception e) {
			LogUtils.d(TAG, "Cannot get WiFi AP config: " + e);
			// Returns null, not the empty configuration created above, when the hidden method
			// can't be called.
			config = null;
		}
		return config;

	}

	/**
	 * 获取手机序列号
	 */
	public static String getSerialNumber() {
		String serial = "";
		try {

			Class<?> localClass = Class.forName("android.os.SystemProperties");
			Method localMethod = localClass.getMethod("get", new Class[] { String.class });
			// get is static, so the class object passed as receiver is ignored; "" is returned if
			// the lookup fails.
			serial = (String) localMethod.invoke(localClass, new Object[] { "ro.serialno" });
		} catch (Exception localException) {

			LogUtils.d(TAG, localException.getMessage());
		}

		return serial;
	}

	//默认1500ms超时判断设备是否在线
	public static ArrayList<ClientScanResult> getClientList(boolean onlyReachables) {
		return getClientList(onlyReachables, 1500);
	}

	public static ArrayList<ClientScanResult> getClientList(boolean onlyReachables, int reachableTimeout) {

		LogUtils.d(TAG, "getClientList");

		BufferedReader bufReader = null;
		ArrayList<ClientScanResult> result = null;
		try {
			result = new ArrayList<ClientScanResult>();

			bufReader = new BufferedReader(new FileReader("/proc/net/arp"));

			String line;
			while ((line = bufReader.readLine()) != null) {
				// Columns are split on runs of spaces: IP at 0, MAC at 3, device at 5; rows whose
				// fourth field is not MAC-shaped, such as the header, are skipped.
				String[] cols = line.split(" +");
				if ((cols != null) && cols.length >= 4) {
					//arp 表中取 ip、mac 和设备名
					String ip = cols[0];
					String mac = cols[3];
					String dev = cols[5];
					//匹配标准模式的mac地址格式
					//当设备正常连入wifi热点，该设备的状态在arp中是具有标准mac地址格式的；
					if (mac.matches("..:..:..:..:..:..")) {
						LogUtils.d(TAG, "ip=" + ip + ", mac=" + mac);
						//00:00:00:00:00:00表示设备断开连接；
						if (!mac.equals("00:00:00:00:00:00")) {
							// Each non-zero MAC costs up to reachableTimeout ms, plus a ping when
							// that fails, so the whole call blocks for a while.
							InetAddress ipAddr = InetAddress.getByName(ip);
							//设备是否在线
							boolean isReachable = ipAddr.isReachable(reachableTimeout);
							boolean pingResult = isReachable;
							if (!isReachable) {
								pingResult = ping(ip);
							}
							// Entries are added whether or not they answered, with pingResult
							// recording it; the MAC is normalized, e.g. "aa:bb:cc:dd:ee:ff"
							// becomes "AA-BB-CC-DD-EE-FF".
							LogUtils.d(TAG,
									"ip=" + ip + ", mac=" + mac + ", device=" + dev + ", isReachable=" + isReachable
											+ ", pingResult=" + pingResult);
							//mac转大写，'-'替代':'
							ClientScanResult clientScanResult = new ClientScanResult(ip, mac.toUpperCase().replace(":",
									"-"), dev, pingResult, ip);

							//默认展示所有通过
							result.add(clientScanResult);

						}
					}
				}
			}

		} catch (Exception e) {
			// On any error the list built so far is returned, so callers get partial or empty
			// results rather than null.
			LogUtils.d(TAG, e.getMessage());
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				LogUtils.d(TAG, e.getMessage());
			}
		}

		return result;

	}

	//ping
	private static boolean ping(String ip) {
		Process process = null;

		try {
			//Runtime.getRuntime()--执行手机系统的命令；
			//一方面可以监控手机在线设备，另一方面可以通过ping通没ping通判断设备是否在线
			//waitFor()==0，说明这个设备正常连接到热点的
			process = Runtime.getRuntime().exec("ping -c 1 " + ip);
			// Blocks until the one-packet ping exits; exit code 0 means a reply came, and the
			// process is destroyed in finally either way.
			int ret = process.waitFor();
			if (ret == 0) {
				return true;
			}
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return false;
	}

	//	获取指定数目的随机字符串
	public static String getRandomText(int count) {
		String str = "";
		//此循环中获取的随机字符串是离散的
		for (int i = 0; i < count; i++) {
			char ch = 'A';
			// Each character is 'A' plus 0 to 25, e.g. 0.5 from Math.random gives 13, 'N'; a count
			// of 0 or less yields "".
			ch += (int) (Math.random() * 26);
			str += ch;

		}
		return str;
	}

	//位置转换
	public static int posConvert(int pos) {
		// posConvert and seqConvert are inverse permutations of 0-4: posConvert maps 1 to 2 and
		// seqConvert maps 2 back to 1; input outside 0-4 gives 0.
		int seq = 0;
		if (pos == 0) {
			seq = 0;
		} else if (pos == 1) {
			seq = 2;
		} else if (pos == 2) {
			seq = 4;
		} else if (pos == 3) {
			seq = 3;
		} else if (pos == 4) {
			seq = 1;
		}

		return seq;
	}

	//顺序转换
	public static int seqConvert(int seq) {
		int pos = 0;
		if (seq == 0) {
			pos = 1-1;
		} else if (seq == 1) {
			pos = 5-1;
		} else if (seq == 2) {
			pos = 2-1;
		} else if (seq == 3) {
			pos = 4-1;
		} else if (seq == 4) {
			pos = 3-1;
		}

		return pos;
	}

	//复制数组
	public static int[] copyIntList(int[] src) {
		int[] dest = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			dest[i] = src[i];
		}
		return dest;
	}
}
