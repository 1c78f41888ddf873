/*
 * Resolves network-probe settings from McsConfig the first time each one is needed and caches them
 * in static fields for later calls. Three parse helpers turn raw config strings into ints, strings
 * and int arrays, and fall back to a supplied default when a key is absent or fails to parse. The
 * getters for the detect, sniffer and ping groups layer a per-network key over a general key,
 * which sits over a built-in default. Sniffer and ping settings fall back to the detect settings
 * when their own keys are unset. The detect and sniffer model getters downgrade Http to Tcp to
 * Dummy when the endpoint values a probe needs are empty or zero.
 */
package com.huawei.mcs.netdetect;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.netdetect.NetConstants.NetworkType;
import com.huawei.mcs.netdetect.NetConstants.ProbeType;
import com.huawei.mcs.netdetect.NetConstants.RadioType;
import com.huawei.mcs.netdetect.NetConstants.ReportPolicy;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public final class NetParam {

	/**
	 * Returns defaultValue when the key is absent or parsing throws. Integer.parseInt does not
	 * trim, so "abc", "" and " 5" all raise NumberFormatException, which is swallowed, and the
	 * default is returned.
	 */
	static int readIntConfig(String key, int defaultValue) {
		try {
			String ret = McsConfig.get(key);
			if (null != ret) {
				defaultValue = Integer.parseInt(ret);
			}
		} catch (Exception e) {
		}
		return defaultValue;
	}

	/**
	 * An empty string counts as absent. The default may itself be null, and the model getters and
	 * getDetectMagic use a null default to tell that a key is unset.
	 */
	static String readStringConfig(String key, String defaultValue) {
		String ret = McsConfig.get(key);
		if (null == ret || ret.equals(""))
			ret = defaultValue;
		return ret;
	}

	/**
	 * A single unparsable element discards the whole list and returns defaultValue. For example,
	 * "100,x" gives the default, while "100, 200" gives {100, 200} because each element is
	 * trimmed.
	 */
	static int[] readIntArrayConfig(String key, int[] defaultValue) {
		try {
			String ret = McsConfig.get(key);
			if (null != ret) {
				String[] list = ret.split(",");
				// String.split drops trailing empty strings, so "1,2," gives {1, 2} and "," gives
				// a zero-length array, which keeps the default. An empty value gives {""}, whose
				// parse throws, so the default is returned there too.
				if (0 < list.length) {
					int[] r = new int[list.length];
					for (int i = 0; i < list.length; ++i) {
						r[i] = Integer.parseInt(list[i].trim());
					}
					defaultValue = r;
				}
			}
		} catch (Exception e) {
		}
		return defaultValue;
	}

	private static ReportPolicy reportType = null;

	/**
	 * Matching is case-insensitive, and both "DEFAULT" and any unrecognised text map to Default.
	 * The result is cached after the first call.
	 */
	static ReportPolicy getNetReportType() {
		if (reportType == null) {
			String policy = readStringConfig("NET_REPORT_TYPE", "DEFAULT");

			if (policy.equalsIgnoreCase("DEFAULT")) {
				reportType = ReportPolicy.Default;
			} else if (policy.equalsIgnoreCase("BASIC")) {
				reportType = ReportPolicy.Basic;
			} else if (policy.equalsIgnoreCase("ANY")) {
				reportType = ReportPolicy.Any;
			} else {
				reportType = ReportPolicy.Default;
			}
		}

		return reportType;
	}

	/**
	 * -100000 marks a threshold as not yet read. A configured value of exactly -100000 is
	 * therefore re-read on every call.
	 */
	private static int poorWifiSignal = -100000;
	private static int poorMobileSignal = -100000;
	private static int poorGsmSignal = -100000;
	private static int poorCdmaSignal = -100000;
	private static int poorEvdoSignal = -100000;
	private static int normalWifiSignal = -100000;
	private static int normalMobileSignal = -100000;
	private static int normalGsmSignal = -100000;
	private static int normalCdmaSignal = -100000;
	private static int normalEvdoSignal = -100000;

	/**
	 * On Mobile, each radio family's key defaults to the general mobile threshold, which defaults
	 * to -95. A Mobile network whose radio is not CDMA, EVDO or one of the listed GSM-family types
	 * returns -100000. Every network type other than WIFI and Mobile also returns -100000.
	 */
	static int getPoorSignal(NetworkType netType, RadioType subType) {
		int signal = -100000;

		if (NetworkType.WIFI == netType) {
			if (-100000 == poorWifiSignal) {
				poorWifiSignal = readIntConfig("NET_SIGNAL_POOR_WIFI", -95);
			}
			signal = poorWifiSignal;
		} else if (NetworkType.Mobile == netType) {
			if (-100000 == poorMobileSignal) {
				// The mobile threshold is loaded before the radio-specific ones because it serves
				// as their default. The radio value is cached as first resolved, so it ignores
				// later reads of the mobile value.
				poorMobileSignal = readIntConfig("NET_SIGNAL_POOR_MOBILE", -95);
			}

			if (RadioType.CDMA == subType) {
				if (-100000 == poorCdmaSignal) {
					poorCdmaSignal = readIntConfig("NET_SIGNAL_POOR_CDMA",
							poorMobileSignal);
				}
				signal = poorCdmaSignal;
			} else if (RadioType.EVDO == subType) {
				if (-100000 == poorEvdoSignal) {
					poorEvdoSignal = readIntConfig("NET_SIGNAL_POOR_EVDO",
							poorMobileSignal);
				}
				signal = poorEvdoSignal;
			} else if (RadioType.GPRS == subType || RadioType.EDGE == subType
					|| RadioType.HSDPA == subType || RadioType.HSPA == subType
					|| RadioType.HSUPA == subType || RadioType.UMTS == subType) {
				if (-100000 == poorGsmSignal) {
					poorGsmSignal = readIntConfig("NET_SIGNAL_POOR_GSM",
							poorMobileSignal);
				}
				signal = poorGsmSignal;
			} else if (RadioType.Unknow == subType) {
			}
		}

		return signal;
	}

	/**
	 * Resolves the same way as getPoorSignal, but with -70 as the base default. For example,
	 * NET_SIGNAL_NORMAL_MOBILE=-80 with no NET_SIGNAL_NORMAL_CDMA key gives -80 for a CDMA radio.
	 */
	static int getNormalSignal(NetworkType netType, RadioType subType) {
		int signal = -100000;

		if (NetworkType.WIFI == netType) {
			if (-100000 == normalWifiSignal) {
				normalWifiSignal = readIntConfig("NET_SIGNAL_NORMAL_WIFI", -70);
			}
			signal = normalWifiSignal;
		} else if (NetworkType.Mobile == netType) {
			if (-100000 == normalMobileSignal) {
				normalMobileSignal = readIntConfig("NET_SIGNAL_NORMAL_MOBILE",
						-70);
			}

			if (RadioType.CDMA == subType) {
				if (-100000 == normalCdmaSignal) {
					normalCdmaSignal = readIntConfig("NET_SIGNAL_NORMAL_CDMA",
							normalMobileSignal);
				}
				signal = normalCdmaSignal;
			} else if (RadioType.EVDO == subType) {
				if (-100000 == normalEvdoSignal) {
					normalEvdoSignal = readIntConfig("NET_SIGNAL_NORMAL_EVDO",
							normalMobileSignal);
				}
				signal = normalEvdoSignal;
			} else if (RadioType.GPRS == subType || RadioType.EDGE == subType
					|| RadioType.HSDPA == subType || RadioType.HSPA == subType
					|| RadioType.HSUPA == subType || RadioType.UMTS == subType) {
				if (-100000 == normalGsmSignal) {
					normalGsmSignal = readIntConfig("NET_SIGNAL_NORMAL_GSM",
							normalMobileSignal);
				}
				signal = normalGsmSignal;
			} else if (RadioType.Unknow == subType) {
			}
		}

		return signal;
	}

	/**
	 * A null model, a null string or a zero int means the value is not yet read. The timeouts are
	 * also re-read while they are not positive.
	 */
	private static ProbeType detectModel = null;
	private static String detectUrl = null;
	private static String detectMagic = null;
	private static String detectAddr = null;
	private static int detectPort = 0;
	private static int detectTimeout = 0;
	private static int detectTimeoutWifi = 0;
	private static int detectTimeoutMobile = 0;
	private static int detectTimeoutBluetooth = 0;
	private static int detectTimeoutEther = 0;
	private static int detectTimeoutVirtual = 0;
	private static int detectTimeoutOther = 0;

	/**
	 * An unset or unrecognised NET_DETECT_MODEL uses NetConstants.defaultProbe, which still passes
	 * through the downgrade below.
	 */
	static ProbeType getDetectModel() {
		// Only the configured model is cached. The downgrade that follows runs again on every call
		// against the current endpoint values.
		if (detectModel == null) {
			String model = readStringConfig("NET_DETECT_MODEL", null);

			if (model == null) {
				detectModel = NetConstants.defaultProbe;
			} else if (model.equalsIgnoreCase("TCP")) {
				detectModel = ProbeType.Tcp;
			} else if (model.equalsIgnoreCase("ICMP")) {
				detectModel = ProbeType.Icmp;
			} else if (model.equalsIgnoreCase("DUMMY")) {
				detectModel = ProbeType.Dummy;
			} else if (model.equalsIgnoreCase("HTTP")) {
				detectModel = ProbeType.Http;
			} else if (model.equalsIgnoreCase("SYSTEM")) {
				detectModel = ProbeType.System;
			} else {
				detectModel = NetConstants.defaultProbe;
			}
		}

		ProbeType _detectModel = detectModel;

		// Http needs both a URL and a magic value. Without them it becomes Tcp, which is then
		// checked in turn, so Http with no URL and no address ends as Dummy.
		if (ProbeType.Http == _detectModel) {
			if (StringUtil.isNullOrEmpty(getDetectUrl())
					|| StringUtil.isNullOrEmpty(getDetectMagic())) {
				_detectModel = ProbeType.Tcp;
			}
		}

		// Tcp needs a non-empty address and a non-zero port. Otherwise the result becomes Dummy.
		if (ProbeType.Tcp == _detectModel) {
			if (StringUtil.isNullOrEmpty(getDetectAddr())
					|| getDetectPort() == 0) {
				_detectModel = ProbeType.Dummy;
			}
		}

		Logger.d("NetParam", "getDetectModel: " + _detectModel);

		return _detectModel;
	}

	static String getDetectUrl() {
		// The key is re-read on every call while the cached value fails PingUtil.isNonEmpty. The
		// "" default keeps the result from ever being null.
		if (!PingUtil.isNonEmpty(detectUrl))
			detectUrl = readStringConfig("NET_DETECT_URL", "");
		return detectUrl;
	}

	static String getDetectMagic() {
		// The default is null, so an unset key returns null and is re-read on every call.
		if (null == detectMagic || detectMagic.equals("")) {
			detectMagic = readStringConfig("NET_DETECT_MAGIC", null);
		}
		return detectMagic;
	}

	static String getDetectAddr() {
		if (!PingUtil.isNonEmpty(detectAddr))
			detectAddr = readStringConfig("NET_DETECT_ADDR", "");
		return detectAddr;
	}

	static int getDetectPort() {
		// The key is re-read while PingUtil.isValidPort rejects the cached value. The default of 0
		// is what the Tcp downgrade checks for.
		if (!PingUtil.isValidPort(detectPort)) {
			detectPort = readIntConfig("NET_DETECT_PORT", 0);
		}
		return detectPort;
	}

	/**
	 * Each per-network key defaults to NET_DETECT_TIMEOUT, which defaults to 2000. For example,
	 * NET_DETECT_TIMEOUT=3000 with no WIFI key gives 3000 on WiFi. A value that is zero or below
	 * is re-read on every call.
	 */
	static int getDetectTimeout(NetworkType netType, RadioType subType) {
		int timeout = 0;

		if (detectTimeout <= 0) {
			detectTimeout = readIntConfig("NET_DETECT_TIMEOUT", 2000);
		}

		if (NetworkType.WIFI == netType) {
			if (detectTimeoutWifi <= 0) {
				detectTimeoutWifi = readIntConfig("NET_DETECT_TIMEOUT_WIFI",
						detectTimeout);
			}
			timeout = detectTimeoutWifi;
		} else if (NetworkType.Mobile == netType) {
			if (detectTimeoutMobile <= 0) {
				detectTimeoutMobile = readIntConfig(
						"NET_DETECT_TIMEOUT_MOBILE", detectTimeout);
			}
			timeout = detectTimeoutMobile;
		} else if (NetworkType.Bluetooth == netType) {
			if (detectTimeoutBluetooth <= 0) {
				detectTimeoutBluetooth = readIntConfig(
						"NET_DETECT_TIMEOUT_BLUETOOTH", detectTimeout);
			}
			timeout = detectTimeoutBluetooth;
		} else if (NetworkType.Ether == netType) {
			if (detectTimeoutEther <= 0) {
				detectTimeoutEther = readIntConfig(
						"NET_DETECT_TIMEOUT_ETHER", detectTimeout);
			}
			timeout = detectTimeoutEther;
		} else if (NetworkType.Virtual == netType) {
			if (detectTimeoutVirtual <= 0) {
				detectTimeoutVirtual = readIntConfig(
						"NET_DETECT_TIMEOUT_VIRTUAL", detectTimeout);
			}
			timeout = detectTimeoutVirtual;
		} else if (NetworkType.Other == netType) {
			if (detectTimeoutOther <= 0) {
				detectTimeoutOther = readIntConfig(
						"NET_DETECT_TIMEOUT_OTHER", detectTimeout);
			}
			timeout = detectTimeoutOther;
		} else if (NetworkType.Unknow == netType) {
			if (detectTimeoutOther <= 0) {
				detectTimeoutOther = readIntConfig(
						"NET_DETECT_TIMEOUT_OTHER", detectTimeout);
			}
			timeout = detectTimeoutOther;
		} else if (NetworkType.None == netType) {
		}

		return timeout;
	}

	private static ProbeType snifferModel = null;
	private static String snifferUrl = null;
	private static String snifferMagic = null;
	private static String snifferAddr = null;
	private static int snifferPort = 0;
	private static int[] snifferDelays = null;
	private static int[] snifferDelaysWifi = null;
	private static int[] snifferDelaysMobile = null;
	private static int[] snifferDelaysBluetooth = null;
	private static int[] snifferDelaysEther = null;
	private static int[] snifferDelaysVirtual = null;
	private static int[] snifferDelaysOther = null;
	private static int snifferRetry = 0;
	private static int snifferRetryWifi = 0;
	private static int snifferRetryMobile = 0;
	private static int snifferRetryBluetooth = 0;
	private static int snifferRetryEther = 0;
	private static int snifferRetryVirtual = 0;
	private static int snifferRetryOther = 0;

	/**
	 * An unset or unrecognised key caches whatever getDetectModel returns, which has already been
	 * downgraded against the detect endpoints. That value is then downgraded again here against
	 * the sniffer endpoints.
	 */
	static ProbeType getSnifferModel() {
		if (snifferModel == null) {
			String model = readStringConfig("NET_SNIFFER_MODEL", null);
			Logger.d("NetParam", "get snifferModel: " + model);

			if (model == null) {
				snifferModel = getDetectModel();
			} else if (model.equalsIgnoreCase("TCP")) {
				snifferModel = ProbeType.Tcp;
			} else if (model.equalsIgnoreCase("ICMP")) {
				snifferModel = ProbeType.Icmp;
			} else if (model.equalsIgnoreCase("DUMMY")) {
				snifferModel = ProbeType.Dummy;
			} else if (model.equalsIgnoreCase("HTTP")) {
				snifferModel = ProbeType.Http;
			} else if (model.equalsIgnoreCase("SYSTEM")) {
				snifferModel = ProbeType.System;
			} else {
				snifferModel = getDetectModel();
			}
		}

		ProbeType _snifferModel = snifferModel;

		// The sniffer endpoint getters fall back to the detect values. So Http stays Http when
		// only NET_DETECT_URL and the magic are set.
		if (ProbeType.Http == _snifferModel) {
			if (StringUtil.isNullOrEmpty(getSnifferUrl())
					|| StringUtil.isNullOrEmpty(getSnifferMagic())) {
				_snifferModel = ProbeType.Tcp;
			}
		}

		if (ProbeType.Tcp == _snifferModel) {
			if (StringUtil.isNullOrEmpty(getSnifferAddr())
					|| getSnifferPort() == 0) {
				_snifferModel = ProbeType.Dummy;
			}
		}

		Logger.d("NetParam", "getSnifferModel: " + _snifferModel);

		return _snifferModel;
	}

	static String getSnifferUrl() {
		if (!PingUtil.isNonEmpty(snifferUrl)) {
			// If NET_SNIFFER_URL is empty, NET_DETECT_URL is read directly rather than through
			// getDetectUrl's cache.
			snifferUrl = readStringConfig("NET_SNIFFER_URL", "");
			if (!PingUtil.isNonEmpty(snifferUrl)) {
				snifferUrl = readStringConfig("NET_DETECT_URL", "");
			}
		}
		return snifferUrl;
	}

	static String getSnifferMagic() {
		if (null == snifferMagic || snifferMagic.equals("")) {
			// If there is no sniffer-specific magic, the detect magic is used. That value can be
			// null when neither key is set.
			snifferMagic = readStringConfig("NET_SNIFFER_MAGIC", null);
			if (null == snifferMagic || snifferMagic.equals("")) {
				snifferMagic = getDetectMagic();
			}
		}
		return snifferMagic;
	}

	static String getSnifferAddr() {
		if (!PingUtil.isNonEmpty(snifferAddr)) {
			// If the sniffer address is empty, the detect address is used. That value is never
			// null because both reads default to "".
			snifferAddr = readStringConfig("NET_SNIFFER_ADDR", "");

			if (!PingUtil.isNonEmpty(snifferAddr)) {
				snifferAddr = getDetectAddr();
			}
		}
		return snifferAddr;
	}

	static int getSnifferPort() {
		if (!PingUtil.isValidPort(snifferPort)) {
			// If the sniffer port is invalid, the detect port is used. That value can still be 0.
			snifferPort = readIntConfig("NET_SNIFFER_PORT", 0);

			if (!PingUtil.isValidPort(snifferPort)) {
				snifferPort = getDetectPort();
			}
		}

		return snifferPort;
	}

	/**
	 * Each per-network key defaults to NET_SNIFFER_RETRY, which defaults to 8. Unknow shares the
	 * Other key and cache. None returns 0.
	 */
	static int getSnifferRetry(NetworkType netType, RadioType subType) {
		int retry = 0;

		if (snifferRetry <= 0) {
			snifferRetry = readIntConfig("NET_SNIFFER_RETRY", 8);
		}

		if (NetworkType.WIFI == netType) {
			if (snifferRetryWifi <= 0) {
				snifferRetryWifi = readIntConfig("NET_SNIFFER_RETRY_WIFI",
						snifferRetry);
			}

			retry = snifferRetryWifi;
		} else if (NetworkType.Mobile == netType) {
			if (snifferRetryMobile <= 0)
				snifferRetryMobile = readIntConfig("NET_SNIFFER_RETRY_MOBILE",
						snifferRetry);
			retry = snifferRetryMobile;
		} else if (NetworkType.Bluetooth == netType) {
			if (snifferRetryBluetooth <= 0)
				snifferRetryBluetooth = readIntConfig(
						"NET_SNIFFER_RETRY_BLUETOOTH", snifferRetry);
			retry = snifferRetryBluetooth;
		} else if (NetworkType.Ether == netType) {
			if (snifferRetryEther <= 0)
				snifferRetryEther = readIntConfig("NET_SNIFFER_RETRY_ETHER",
						snifferRetry);

			retry = snifferRetryEther;
		} else if (NetworkType.Virtual == netType) {
			if (snifferRetryVirtual <= 0)
				snifferRetryVirtual = readIntConfig(
						"NET_SNIFFER_RETRY_VIRTUAL", snifferRetry);
			retry = snifferRetryVirtual;
		} else if (NetworkType.Other == netType) {
			if (snifferRetryOther <= 0)
				snifferRetryOther = readIntConfig("NET_SNIFFER_RETRY_OTHER",
						snifferRetry);
			retry = snifferRetryOther;
		} else if (NetworkType.Unknow == netType) {
			if (snifferRetryOther <= 0)
				snifferRetryOther = readIntConfig("NET_SNIFFER_RETRY_OTHER",
						snifferRetry);

			retry = snifferRetryOther;
		} else if (NetworkType.None == netType) {
		}
		return retry;
	}

	/**
	 * i is the attempt index into the delay list. Per-network lists default to NET_SNIFFER_DELAYS,
	 * which defaults to NetConstants.intervals.
	 */
	static int getSnifferDelay(NetworkType netType, RadioType subType, int i) {
		int delay = 0;

		// Each per-network list defaults to the general list array, so an unset per-network key
		// shares that same array.
		if (null == snifferDelays)
			snifferDelays = readIntArrayConfig("NET_SNIFFER_DELAYS", NetConstants.intervals);

		int[] delays = null;

		if (NetworkType.WIFI == netType) {
			if (null == snifferDelaysWifi)
				snifferDelaysWifi = readIntArrayConfig("NET_SNIFFER_DELAYS_WIFI", snifferDelays);

			delays = snifferDelaysWifi;
		} else if (NetworkType.Mobile == netType) {
			if (null == snifferDelaysMobile)
				snifferDelaysMobile = readIntArrayConfig(
						"NET_SNIFFER_DELAYS_MOBILE", snifferDelays);

			delays = snifferDelaysMobile;
		} else if (NetworkType.Bluetooth == netType) {
			if (null == snifferDelaysBluetooth)
				snifferDelaysBluetooth = readIntArrayConfig(
						"NET_SNIFFER_DELAYS_BLUETOOTH", snifferDelays);

			delays = snifferDelaysBluetooth;
		} else if (NetworkType.Ether == netType) {
			if (null == snifferDelaysEther)
				snifferDelaysEther = readIntArrayConfig(
						"NET_SNIFFER_DELAYS_ETHER", snifferDelays);

			delays = snifferDelaysEther;
		} else if (NetworkType.Virtual == netType) {
			if (null == snifferDelaysVirtual)
				snifferDelaysVirtual = readIntArrayConfig(
						"NET_SNIFFER_DELAYS_VIRTUAL", snifferDelays);

			delays = snifferDelaysVirtual;
		} else if (NetworkType.Other == netType) {
			if (null == snifferDelaysOther)
				snifferDelaysOther = readIntArrayConfig(
						"NET_SNIFFER_DELAYS_OTHER", snifferDelays);

			delays = snifferDelaysOther;
		} else if (NetworkType.Unknow == netType) {
			if (null == snifferDelaysOther)
				snifferDelaysOther = readIntArrayConfig(
						"NET_SNIFFER_DELAYS_OTHER", snifferDelays);

			delays = snifferDelaysOther;
		} else if (NetworkType.None == netType) {
			return delay;
		} else {
			return delay;
		}

		// i must not be negative. An index past the end is clamped to the last entry, so with a
		// three-entry list, i = 5 uses the third entry.
		delay = delays[delays.length <= i ? delays.length - 1 : i];

		// Delays are floored at 100. For example, a configured 50 returns 100.
		if (100 > delay)
			delay = 100;
		return delay;
	}

	private static ProbeType pingModel = null;
	private static String pingAddr = null;
	private static int pingPort = 0;
	private static int pingCycle = 0;
	private static int pingThreadsPerCycle = 0;
	private static int pingThreadsPerCycleWifi = 0;
	private static int pingThreadsPerCycleMobile = 0;
	private static int pingThreadsPerCycleOther = 0;
	private static int pingPacketPerThread = 0;
	private static int pingPacketPerThreadWifi = 0;
	private static int pingPacketPerThreadMobile = 0;
	private static int pingPacketPerThreadOther = 0;
	private static int pingPacketInterval = 0;
	private static int pingPacketIntervalWifi = 0;
	private static int pingPacketIntervalMobile = 0;
	private static int pingPacketIntervalOther = 0;

	/**
	 * Unlike the other model getters, a configured HTTP maps straight to Tcp. An unset or
	 * unrecognised key caches getDetectModel's result as returned, which can be Http. No endpoint
	 * check is applied here.
	 */
	static ProbeType getPingModel() {
		if (pingModel == null) {
			String type = readStringConfig("NET_PING_MODEL", null);

			if (type == null) {
				pingModel = getDetectModel();
			} else if (type.equalsIgnoreCase("TCP")) {
				pingModel = ProbeType.Tcp;
			} else if (type.equalsIgnoreCase("ICMP")) {
				pingModel = ProbeType.Icmp;
			} else if (type.equalsIgnoreCase("DUMMY")) {
				pingModel = ProbeType.Dummy;
			} else if (type.equalsIgnoreCase("HTTP")) {
				pingModel = ProbeType.Tcp;
			} else if (type.equalsIgnoreCase("SYSTEM")) {
				pingModel = ProbeType.System;
			} else {
				pingModel = getDetectModel();
			}
		}

		return pingModel;

	}

	static String getPingAddr() {
		// If NET_PING_ADDR is empty, the detect address is used.
		if (!PingUtil.isNonEmpty(pingAddr)) {
			pingAddr = readStringConfig("NET_PING_ADDR", "");

			if (!PingUtil.isNonEmpty(pingAddr)) {
				pingAddr = getDetectAddr();
			}
		}
		return pingAddr;
	}

	static int getPingPort() {
		// If NET_PING_PORT is invalid, the detect port is used. That value can still be 0.
		if (!PingUtil.isValidPort(pingPort)) {
			pingPort = readIntConfig("NET_PING_PORT", 0);

			if (!PingUtil.isValidPort(pingPort))
				pingPort = getDetectPort();
		}
		return pingPort;
	}

	/**
	 * Both arguments are ignored. The result is one shared value that defaults to 1 and is re-read
	 * while it is not positive.
	 */
	static int getPingCycle(NetworkType netType, RadioType subType) {
		if (pingCycle <= 0) {
			pingCycle = readIntConfig("NET_PING_CYCLE", 1);
		}
		return pingCycle;
	}

	/**
	 * There are three branches: WiFi, Mobile, and a shared Other branch. The Other branch also
	 * serves None and Unknow. Each per-network key defaults to NET_PING_THREADS_PER_CYCLE, which
	 * defaults to 5.
	 */
	static int getPingThreadsPerCycle(NetworkType netType, RadioType subType) {
		if (pingThreadsPerCycle <= 0) {
			pingThreadsPerCycle = readIntConfig("NET_PING_THREADS_PER_CYCLE",
					5);
		}

		if (NetworkType.WIFI == netType) {
			if (pingThreadsPerCycleWifi <= 0) {
				pingThreadsPerCycleWifi = readIntConfig(
						"NET_PING_THREADS_PER_CYCLE_WIFI", pingThreadsPerCycle);
			}
			return pingThreadsPerCycleWifi;
		} else if (NetworkType.Mobile == netType) {
			if (pingThreadsPerCycleMobile <= 0) {
				pingThreadsPerCycleMobile = readIntConfig(
						"NET_PING_THREADS_PER_CYCLE_MOBILE",
						pingThreadsPerCycle);
			}
			return pingThreadsPerCycleMobile;
		} else {
			if (pingThreadsPerCycleOther <= 0) {
				pingThreadsPerCycleOther = readIntConfig(
						"NET_PING_THREADS_PER_CYCLE_OTHER", pingThreadsPerCycle);
			}
			return pingThreadsPerCycleOther;
		}
	}

	/**
	 * The WiFi, Mobile and Other branches mirror getPingThreadsPerCycle. Each defaults to
	 * NET_PING_PACKET_PER_THREAD, which defaults to 1.
	 */
	static int getPingPacketPerThread(NetworkType netType, RadioType subType) {
		if (pingPacketPerThread <= 0) {
			pingPacketPerThread = readIntConfig("NET_PING_PACKET_PER_THREAD", 1);
		}

		if (NetworkType.WIFI == netType) {
			if (pingPacketPerThreadWifi <= 0) {
				pingPacketPerThreadWifi = readIntConfig(
						"NET_PING_PACKET_PER_THREAD_WIFI", pingPacketPerThread);
			}
			return pingPacketPerThreadWifi;
		} else if (NetworkType.Mobile == netType) {
			if (pingPacketPerThreadMobile <= 0) {
				pingPacketPerThreadMobile = readIntConfig(
						"NET_PING_PACKET_PER_THREAD_MOBILE",
						pingPacketPerThread);
			}
			return pingPacketPerThreadMobile;
		} else {
			if (pingPacketPerThreadOther <= 0) {
				pingPacketPerThreadOther = readIntConfig(
						"NET_PING_PACKET_PER_THREAD_OTHER",
						pingPacketPerThread);
			}
			return pingPacketPerThreadOther;
		}
	}

	/**
	 * The same three branches apply, each defaulting to NET_PING_PACKET_INTERVAL, which defaults
	 * to 100. Unlike the sniffer delays, no minimum is enforced.
	 */
	static int getPingPacketInterval(NetworkType netType, RadioType subType) {
		if (pingPacketInterval <= 0) {
			pingPacketInterval = readIntConfig("NET_PING_PACKET_INTERVAL", 100);
		}

		if (NetworkType.WIFI == netType) {
			if (pingPacketIntervalWifi <= 0) {
				pingPacketIntervalWifi = readIntConfig(
						"NET_PING_PACKET_INTERVAL_WIFI", pingPacketInterval);
			}
			return pingPacketIntervalWifi;
		} else if (NetworkType.Mobile == netType) {
			if (pingPacketIntervalMobile <= 0) {
				pingPacketIntervalMobile = readIntConfig(
						"NET_PING_PACKET_INTERVAL_MOBILE", pingPacketInterval);
			}
			return pingPacketIntervalMobile;
		} else {
			if (pingPacketIntervalOther <= 0) {
				pingPacketIntervalOther = readIntConfig(
						"NET_PING_PACKET_INTERVAL_OTHER", pingPacketInterval);
			}
			return pingPacketIntervalOther;
		}
	}

}
