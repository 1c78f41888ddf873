/*
 * Singleton that collects serving-cell identity and signal readings from TelephonyManager, using
 * reflection for the multi-SIM and subscription calls. attach() posts MSG_CELL_REFRESH to a
 * private HandlerThread, whose handler binds a PhoneStateListener. The first signal callback
 * stores the dBm, quality, RSRQ and ASU values, unregisters the listener and wakes any thread
 * blocked in waitForReady(). Cell identity comes from two paths: getCellLocation() feeds the cid
 * and lac getters, and getCellInfoResult() scans getAllCellInfo() results for the registered cell
 * that matches the location's cid. Fill mcc and mnc first through getMcc2(), getMnc2() or
 * getNetworkOperator(), because the scan falls back to matching on them.
 */
package com.huawei.radio.info;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.huawei.common.Lifecycle;
import com.huawei.common.reflect.PermissionUtils;
import com.huawei.common.reflect.Reflect;
import com.huawei.log.FileLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CellInfoCollector implements Lifecycle, NetworkConstants {

	public static final long POLL_INTERVAL_MS = 1000L;
	public static final int MSG_CELL_REFRESH = 0x800;
	/**
	 * The handler acts only on MSG_CELL_REFRESH and consumes this one with no effect.
	 */
	public static final int MSG_CELL_REFRESH_ALT = MSG_CELL_REFRESH + 1;
	/**
	 * These are only stored and returned through the accessors below, and attach() resets them to
	 * -1.
	 */
	private int lastLac = -1;
	private int lastCid = -1;
	/**
	 * Volatile because the listener writes it on radio-thread while other threads read it through
	 * isSyncReady() and waitForReady().
	 */
	private volatile boolean listenerReady;
	/**
	 * parseCellInfo() builds its match key from mcc and mnc, so both still at -1 give the key
	 * "-1-1".
	 */
	private int mcc = -1;
	private int mnc = -1;

	private int signalDbm = INVALID_VALUE_NEGATIVE;
	private int signalRsrq = INVALID_VALUE_NEGATIVE;
	private int signalAsuLevel = INVALID_VALUE_NEGATIVE;
	private int signalQuality = INVALID_VALUE_NEGATIVE;
	private int signalSnr = INVALID_VALUE_NEGATIVE;
	/**
	 * Holds the union of every cell reported since the last reset, and the HashSet drops
	 * duplicates by CellInfo equality. prepare() replaces it, and it is otherwise created lazily.
	 */
	private Set<CellInfo> cachedCellInfos;
	/**
	 * Holds the most recent non-empty scan, for use when the union is empty. prepare() leaves it
	 * untouched.
	 */
	private Set<CellInfo> cachedCellInfoList = new HashSet<CellInfo>();
	private int signalRssi = INVALID_VALUE_NEGATIVE;
	/**
	 * When true, updateSignalStrength() reads the CDMA getters and parseCellInfo() flags its
	 * result.
	 */
	private boolean isCdma = false;
	private Context context;
	private TelephonyManager telephonyManager;

	private Object syncLock = new Object();

	private static CellInfoCollector INSTANCE;
	/**
	 * Started in the constructor, so it lives as long as the singleton. Its looper runs the
	 * handler that creates the listener.
	 */
	private HandlerThread radioThread = new HandlerThread("radio-thread");

	/**
	 * Matched exactly against the upper-cased Build.MODEL.
	 */
	private static final String[] UNSUPPORTED_MODELS = { "AUM-AL00", "ATH-AL00",
			"JAT-AL00" };

	private CellInfoCollector() {
		radioThread.start();
	}

	/**
	 * Creation also starts radio-thread, and the class lock keeps that to one instance.
	 */
	public static CellInfoCollector getInstance() {
	    synchronized( CellInfoCollector.class ) {
            if (INSTANCE == null) {
                INSTANCE = new CellInfoCollector();
            }
            return INSTANCE;
	    }
	}

	/**
	 * Returns true when the lower-cased manufacturer contains the token and the model is not
	 * excluded. This decides whether signal quality values are scaled by ten.
	 */
	private static boolean isHuaweiDevice() {
		boolean is = Build.MANUFACTURER.toLowerCase().contains("huawei");
		String model = Build.MODEL.toUpperCase();
		if (Arrays.asList(UNSUPPORTED_MODELS).contains(model)) {
			is = false;
		}
		return is;
	}

	/**
	 * The flag is set after the first timed wait, so the caller returns once notifyReady() wakes
	 * it or after at most one 1000 ms wait. An interrupt is swallowed and ends the wait.
	 */
	public void waitForReady() {
		synchronized (syncLock) {
			try {
				while (!listenerReady) {
					FileLogger
							.debug("radio-rf", "phone state listenr waiting for syncronizer");
					syncLock.wait(1000L);
					listenerReady = true;
				}
				FileLogger
						.debug("radio-rf", "phone state listener wake up from syncronizer");
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * notifyAll needs the monitor held, and it wakes every waiter.
	 */
	public void notifyReady() {
		FileLogger
				.debug("radio-rf", "radio info notify syncronizer...");
		synchronized (syncLock) {
			syncLock.notifyAll();
		}
	}

	/**
	 * Acts only while no context is held, so repeated calls before prepare() are ignored. It
	 * resets every reading, takes the TelephonyManager and posts MSG_CELL_REFRESH, so the listener
	 * is created on radio-thread rather than on the caller's thread.
	 */
	@Override
	public void attach(Context context) {
		if (this.context == null) {
			lastLac = -1;
			lastCid = -1;
			mcc = -1;
			mnc = -1;

			signalDbm = INVALID_VALUE_NEGATIVE;
			signalRsrq = INVALID_VALUE_NEGATIVE;
			signalAsuLevel = INVALID_VALUE_NEGATIVE;
			signalQuality = INVALID_VALUE_NEGATIVE;
			signalSnr = INVALID_VALUE_NEGATIVE;
			signalRssi = INVALID_VALUE_NEGATIVE;

			isCdma = false;
			listenerReady = false;
			this.context = context;
			this.telephonyManager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			SimNetworkInfo.queryDefaultDataSubId().attach(context);
			// The Handler below needs radio-thread's looper.
			while (radioThread.getLooper() == null) {
			}
			// The handler survives prepare(), so a later attach() reuses it and only posts a new
			// message.
			if (handler == null) {

				handler = new Handler(radioThread.getLooper(),
						new Handler.Callback() {

							// The listener is created here, on radio-thread, so PhoneStateListener
							// delivers its callbacks on that thread's looper. Only MSG_CELL_REFRESH
							// binds a listener, and any other message is consumed with no effect.
							public boolean handleMessage(Message msg) {
								if (msg.what == MSG_CELL_REFRESH) {
									SimNetworkInfo.queryDefaultDataSubId()
											.bindListener(
													createPhoneStateListener());
								}
								return true;
							}
						});
			}
			handler.obtainMessage(MSG_CELL_REFRESH).sendToTarget();
		}
	}

	/**
	 * Does nothing when not attached. Otherwise it drops a queued refresh, empties the union and
	 * binds a null listener. It sets listenerReady so waiters are not held, and clears context so
	 * the next attach() reinitializes.
	 */
	@Override
	public void prepare() {
		if (this.context == null) {
			return;
		}
		if (this.handler != null) {
			this.handler.removeMessages(MSG_CELL_REFRESH);
		}
		this.cachedCellInfos = new HashSet<CellInfo>();
		SimNetworkInfo.queryDefaultDataSubId().prepare();
		SimNetworkInfo.queryDefaultDataSubId().bindListener(
				(PhoneStateListener) null);
		this.listenerReady = true;
		this.context = null;
	}

	/**
	 * If the union is still empty after merging, the last non-empty snapshot is used. With no
	 * cells at all, a fresh CellInfo2 with default fields is returned.
	 */
	public CellInfo2 getCellInfoResult() {
		CellInfo2 result = new CellInfo2();
		Set<CellInfo> cellInfos = getAllCellInfo();
		if (cachedCellInfos == null) {
			cachedCellInfos = new HashSet<CellInfo>();
		}
		// getAllCellInfo() returns cachedCellInfos itself, so this adds nothing when that call
		// succeeded.
		if (cellInfos != null) {
			cachedCellInfos.addAll(cellInfos);
		}
		if (cachedCellInfos != null && cachedCellInfos.size() == 0) {
			FileLogger
					.debug("radio-rf", "adding cell info list from cell info list cached");

			FileLogger
					.debug("radio-rf", "cell info ist cached size : " + cachedCellInfoList.size());
			cachedCellInfos.addAll(cachedCellInfoList);
		}
		if (cachedCellInfos != null && cachedCellInfos.size() > 0) {
			result = parseCellInfo(cachedCellInfos);
		} else {
			FileLogger
			.debug("radio-rf", "get cell in returns null or empty...");
		}
		return result;
	}

	/**
	 * Stops at the first registered cell whose scanned id equals getCid2(). When no location cid
	 * is known (-1), it also stops at an mcc-460 cell whose mcc+mnc string equals the stored key.
	 * Without a match, the values of the last registered cell examined are returned.
	 */
	private CellInfo2 parseCellInfo(Set<CellInfo> cellInfos) {
		CellInfo2 cellInfo2 = new CellInfo2();
		int ci = -1;
		int tac = -1;
		int mccTmp = -1;
		int mncTmp = -1;
		long cidCurrent = getCid2();
		FileLogger
		.debug("radio-rf", "cell id current = " + cidCurrent);
		// %02d pads the mnc, so mcc 460 with mnc 1 gives "46001".
		String mccMnc = this.mcc + String.format("%02d", this.mnc);
		for (CellInfo cellInfo : cellInfos) {
			FileLogger
			.debug("radio-rf", "*********************************************************");
			FileLogger
			.debug("radio-rf", cellInfo.toString());
			FileLogger
			.debug("radio-rf", "*********************************************************");
            // Only cells the device is registered on may supply the identity.
            if( !cellInfo.isRegistered() ) {
                continue;
            }
			if (cellInfo instanceof CellInfoLte) {
				CellInfoLte cellInfo2ScanLte = (CellInfoLte) cellInfo;
				mccTmp = cellInfo2ScanLte.getCellIdentity().getMcc();
				mncTmp = cellInfo2ScanLte.getCellIdentity().getMnc();
				ci = cellInfo2ScanLte.getCellIdentity().getCi();
				tac = cellInfo2ScanLte.getCellIdentity().getTac();
				isCdma = false;
			} else if (cellInfo instanceof CellInfoWcdma) {
				CellInfoWcdma cellInfo2ScanWcdma = (CellInfoWcdma) cellInfo;
				mccTmp = cellInfo2ScanWcdma.getCellIdentity().getMcc();
				mncTmp = cellInfo2ScanWcdma.getCellIdentity().getMnc();
				ci = cellInfo2ScanWcdma.getCellIdentity().getCid();
				tac = cellInfo2ScanWcdma.getCellIdentity().getLac();
				isCdma = false;

			} else if (cellInfo instanceof CellInfoCdma) {
				// CDMA identities carry no mcc here, so mccTmp keeps the value of an earlier cell
				// or stays -1.
				CellInfoCdma cellInfo2ScanCdma = (CellInfoCdma) cellInfo;
				mncTmp = cellInfo2ScanCdma.getCellIdentity().getSystemId();
				ci = cellInfo2ScanCdma.getCellIdentity().getBasestationId();
				tac = cellInfo2ScanCdma.getCellIdentity().getNetworkId();
				isCdma = true;
			} else if (cellInfo instanceof CellInfoGsm) {
				CellInfoGsm cellInfo2ScanGsm = (CellInfoGsm) cellInfo;
				mccTmp = cellInfo2ScanGsm.getCellIdentity().getMcc();
				mncTmp = cellInfo2ScanGsm.getCellIdentity().getMnc();
				ci = cellInfo2ScanGsm.getCellIdentity().getCid();
				tac = cellInfo2ScanGsm.getCellIdentity().getLac();
				isCdma = false;
			}

			if (cidCurrent == ci) {
				FileLogger
				.debug("radio-rf", "detected current matched scanned...");
				break;
			} else if (-1 == cidCurrent && mccTmp == 460) {
				String comparedScanned = null;
				// A CDMA scanned mnc is a system id, so the stored mnc stands in and only the mcc
				// is compared.
				if (isCdma) {
					comparedScanned = mccTmp
							+ String.format("%02d", this.mnc);
				} else {
					comparedScanned = mccTmp
							+ String.format("%02d", mncTmp);
				}
				if (mccMnc.equals(comparedScanned)) {
					FileLogger
					.debug("radio-rf", "mcc mnc mached :" + mccMnc);
					break;
				}
			}
		}
		// A list with only CDMA cells, for example, leaves mccTmp at -1.
		if (mccTmp == -1) {
			mccTmp = this.mcc;
		}
		cellInfo2.setCellId(ci);
		cellInfo2.setMcc(mccTmp);
		cellInfo2.setMnc(mncTmp);
		cellInfo2.setCellInfoInvalid(isCdma);
		cellInfo2.setTac(tac);
		FileLogger.debug( "radio-rf", "ci = " + ci + " tac = " + tac + " mcc = " + mccTmp + " mnc = " + mncTmp );
		return cellInfo2;
	}

	private Handler handler;

	private PhoneStateListener createPhoneStateListener() {
		return new PhoneStateListener() {

			// Unregistering with LISTEN_NONE means each bind records one signal update before
			// waiters are woken.
			private void markListenerReady() {
			    listenerReady = true;
				if (listenerReady) {
					telephonyManager.listen(this, LISTEN_NONE);
					CellInfoCollector.this.notifyReady();
				}
			}

			@Override
			public void onCellInfoChanged(List<CellInfo> cellInfoList) {
				super.onCellInfoChanged(cellInfoList);
				if (cellInfoList != null) {
					for (CellInfo cellInfo : cellInfoList) {
                        if (cellInfo.isRegistered()) {
                            if (cellInfo instanceof CellInfoLte) {
                                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                                isCdma = false;
                            } else if (cellInfo instanceof CellInfoWcdma) {
                                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                                isCdma = false;
                            } else if (cellInfo instanceof CellInfoCdma) {
                                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                                isCdma = true;
                            } else if (cellInfo instanceof CellInfoGsm) {
                                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                                isCdma = false;
                            }
                        }
					}
				}
			}

			@Override
			public void onSignalStrengthsChanged(SignalStrength signal) {
				FileLogger
				.debug("radio-rf", "on signal changed " + signal.toString());
				updateSignalStrength(signal);
				markListenerReady();
			}
		};
	}

	/**
	 * Position-based logging runs first, and its exceptions, such as an index past the end of the
	 * split array, are caught so the reflective reads still run.
	 */
	private void updateSignalStrength(SignalStrength signal) {

		try {
			logSignalStrength(signal);
		} catch (RuntimeException e) {
			FileLogger
			.debug("radio-rf", "on signal changed " + signal.toString());
		} catch (Exception e) {
			FileLogger
			.debug("radio-rf", "on signal changed " + signal.toString());
		}

		this.signalDbm = Reflect.invokeIntMethod(SignalStrength.class, signal, "getDbm");

		int rssnr = Reflect.invokeIntMethod(SignalStrength.class, signal, "getLteRssnr");
		// An RSSNR of -1, 0 or above 500 counts as unavailable, and WCDMA Ec/Io is read instead.
		if (rssnr == -1 || rssnr == 0 || rssnr > 500) {
			rssnr = Reflect.invokeIntMethod(SignalStrength.class, signal, "getWcdmaEcio");
		}
		// On matching devices the value is scaled by ten and kept only within -200..500, so 12
		// gives 120 while 60 gives 600 and is rejected. Elsewhere the raw value must lie within
		// -200..500.
		boolean isHuawei = isHuaweiDevice();
		if (isHuawei) {
			this.signalQuality = rssnr * 10 <= 500 && rssnr * 10 >= -200 ? rssnr * 10
					: INVALID_VALUE_NEGATIVE;
		} else {

			this.signalQuality = rssnr > 500 || rssnr < -200 ? INVALID_VALUE_NEGATIVE : rssnr;
		}

		this.signalRsrq = Reflect.invokeIntMethod(SignalStrength.class, signal, "getLteRsrq");
		// Only Integer.MAX_VALUE passes this test.
		if (this.signalRsrq >= Integer.MAX_VALUE) {
			this.signalRsrq = INVALID_VALUE_NEGATIVE;
		}
		this.signalAsuLevel = Reflect.invokeIntMethod(SignalStrength.class, signal, "getAsuLevel");
		// INSTANCE is this object, since the constructor is private.
		synchronized (INSTANCE) {
			if (this.isCdma) {
				this.signalDbm = Reflect.invokeIntMethod(SignalStrength.class, signal, "getCdmaDbm");
				int cdmaEcio = Reflect.invokeIntMethod(SignalStrength.class, signal, "getCdmaEcio");
				// The scaled window here is -200..300, so an Ec/Io of -8 gives -80. Elsewhere the
				// raw Ec/Io is kept unchecked.
				if (isHuawei) {
					this.signalQuality = cdmaEcio * 10 <= 300 && cdmaEcio * 10 >= -200 ? cdmaEcio * 10
							: INVALID_VALUE_NEGATIVE;
				} else {
					this.signalQuality = cdmaEcio;
				}
			}

		}
	}

	// Reads the values by their position in SignalStrength.toString() and logs them.
	private void logSignalStrength(SignalStrength ss) {
		long ssDb = INVALID_VALUE_NEGATIVE;
		long ssRsrp = INVALID_VALUE_NEGATIVE;
		long ssRsrq = INVALID_VALUE_NEGATIVE;
		long ssSinr = INVALID_VALUE_NEGATIVE;
		// Field positions follow the platform's toString() layout.
		String str = ss.toString();
		String values[] = str.split(" ");

		// The log tags name type 1 as 3G, 6 as 4G and 2 as 2G. Any other type logs only the
		// invalid values.
		int networkType = SimNetworkInfo.queryDefaultDataSubId()
				.refreshNetworkType();
		if (ss.isGsm()) {
			switch (networkType) {

			case 1:
				FileLogger
				.debug("radio-rf", "3g");
				ssDb = parseNumber(values[1], 10);

				int radioTech = SimNetworkInfo.queryDefaultDataSubId()
						.getCurrentNetworkType();
				// Radio types 5, 6 and 12 take SINR from field 6, and other types take it from
				// field 4.
				if (5 == radioTech
						|| 6 == radioTech
						|| 12 == radioTech) {
					ssSinr = parseNumber(values[6], 10);
				} else {

					ssSinr = parseNumber(values[4], 10);
				}
				ssRsrp = parseNumber(values[14], 16);
				break;

			case 6:
				FileLogger
				.debug("radio-rf", "4g");
				ssDb = parseNumber(values[8], 10);
				ssRsrp = parseNumber(values[9], 10);
				ssRsrq = parseNumber(values[10], 10);
				ssSinr = parseNumber(values[11], 10);
				break;

			case 2:
				FileLogger
				.debug("radio-rf", "2g");
				ssDb = parseNumber(values[1], 10);
				ssRsrp = parseNumber(values[1], 10);
				break;

			default:
				FileLogger
				.debug("radio-rf", "unknown");
			}
		}
		FileLogger
		.debug("radio-rf", "[ss,rsrp,rsrq,sinr]:[" + ssDb + "," +
				ssRsrp + "," + ssRsrq + "," + ssSinr + "]");
	}

	/**
	 * Removes "0x" and then parses in the given base, so ("0x1f", 16) gives 31. Null or unparsable
	 * text yields INVALID_VALUE_NEGATIVE.
	 */
	private long parseNumber(String str, int base) {
		long value = INVALID_VALUE_NEGATIVE;
		String hex = "0x";

		if (str != null) {
			try {
				if (str.startsWith(hex)) {
					str = str.replace(hex, "");
					value = Long.parseLong(str, base);
				} else {
					value = Long.parseLong(str, base);
				}
			} catch (NumberFormatException ex) {
				FileLogger
				.debug("radio-rf", ex.toString());
			}
		}
		return value;
	}

	// Low part of the cell id: 16 bits, or 8 bits for network type 6.
	public int getCellId() {
		int cellId = -1;
		CellLocation cellLocation = getCellLocation();
		if (cellLocation instanceof GsmCellLocation) {

			GsmCellLocation cgLocation = (GsmCellLocation) cellLocation;
			cellId = cgLocation.getCid();
		} else if (cellLocation instanceof CdmaCellLocation) {

			CdmaCellLocation clocation = (CdmaCellLocation) cellLocation;
			cellId = clocation.getBaseStationId();
			// A CDMA base station id is returned unmasked.
			this.isCdma = true;
			return cellId;
		} else if (cellLocation == null) {
			return cellId;
		}
		int network_type = SimNetworkInfo.queryDefaultDataSubId()
				.refreshNetworkType();
		// For example, cid 0x00AB1234 gives 0x1234 under type 1, and 0x1234567 gives 0x67 under
		// type 6. Type -1 leaves the id unmasked.
		if (-1 != network_type && 6 != network_type) {
			cellId &= 0xFFFF;
		} else if (-1 != network_type) {
			cellId &= 0xFF;
		}
		return cellId;
	}

	// High part of the cell id: 16 bits, or 20 bits for network type 6.
	public int getCellIdHigh() {

		int cellId = -1;
		CellLocation cellLocation = getCellLocation();
		if (cellLocation instanceof GsmCellLocation) {

			GsmCellLocation cgLocation = (GsmCellLocation) cellLocation;
			cellId = cgLocation.getCid();
		} else if (cellLocation instanceof CdmaCellLocation) {
			// With a high part of 0, getGlobalCellId() returns the base station id for types 1, 2
			// and 6.
			return 0;
		} else if (cellLocation == null) {
			return cellId;
		}
		int network_type = SimNetworkInfo.queryDefaultDataSubId()
				.refreshNetworkType();
		// With type 1, 0x00AB1234 gives 0xAB. Type 6 shifts by 8, so 0x1234567 gives 0x12345. Type
		// -1 returns the raw cid.
		if (-1 != network_type && 6 != network_type) {
			cellId = cellId >> 16 & 0xFFFF;
		} else if (-1 != network_type
				&& 6 == network_type) {
			cellId = cellId >> 8 & 0xfffff;
		}

		return cellId;
	}

	public int getLac2() {
		int lac = -1;
		CellLocation cellLocation = getCellLocation();
		if (cellLocation instanceof GsmCellLocation) {
			GsmCellLocation cgLocation = (GsmCellLocation) cellLocation;
			lac = cgLocation.getLac();
		} else if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation clocation = (CdmaCellLocation) cellLocation;
			lac = clocation.getNetworkId();
		}
		return lac;
	}

	/**
	 * For type 6 the result is (high << 8) + low, so 0x12345 and 0x67 rebuild 0x1234567. Types 1
	 * and 2 shift by 16 instead. Other types, a part of -1, or a result of 4294967295 or more give
	 * -1.
	 */
	public long getGlobalCellId() {
		long globalCellId = -1L;

		long cellIdHigh = getCellIdHigh();
		long cellIdLow = getCellId();
		if (-1L == cellIdHigh || -1L == cellIdLow) {
			return globalCellId;
		}
		switch (SimNetworkInfo.queryDefaultDataSubId().refreshNetworkType()) {

		case 6:
			globalCellId = (cellIdHigh << 8) + cellIdLow;
			break;

		case 1:
		case 2:
			globalCellId = (cellIdHigh << 16) + cellIdLow;
			break;

		case -1:
		default:
			break;
		}
		if (globalCellId < 4294967295L) {
			return globalCellId;
		}
		return -1L;
	}

	/**
	 * Returns the id without the masking in getCellId(), which is what parseCellInfo() compares
	 * with scanned ids.
	 */
	public long getCid2() {
		long cid = -1;
		CellLocation cellLocation = getCellLocation();
		if (cellLocation instanceof GsmCellLocation) {

			GsmCellLocation cgLocation = (GsmCellLocation) cellLocation;
			cid = cgLocation.getCid();
		} else if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation clocation = (CdmaCellLocation) cellLocation;
			cid = clocation.getBaseStationId();
		}
		return cid;
	}

	/**
	 * Keeps the low 16 bits as a signed short: 0x12345 gives 0x2345 and 0x8001 gives -32767.
	 */
	protected short toShort(int i) {
		return (short) (i & 0xFFFF);
	}

	/**
	 * Returns null without location permission. On one brand before Android N the subscription
	 * lookup is tried first, then the multi-SIM manager.
	 */
	private CellLocation getCellLocation() {
		CellLocation cellLocation = null;
		if (PermissionUtils.hasLocationPermission(this.context)) {
			// telephonyManager stays null until attach() runs.
			CellLocation defaultCellLocation = this.telephonyManager != null
					? this.telephonyManager.getCellLocation() : null;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
					&& Build.BRAND.toLowerCase().contains("samsung")) {
				cellLocation = getSubscriptionCellLocation();
			}

			if (cellLocation == null) {
				cellLocation = getMsimCellLocation();
			}

			// The subscription-specific location is only used on multi-SIM devices.
			if (cellLocation == null
					|| !SimNetworkInfo.queryDefaultDataSubId().isMultiSim()) {
				cellLocation = defaultCellLocation;
			}
		}
		return cellLocation;
	}

	/**
	 * Chains reflective calls from SubscriptionManager.from(context) to the default data
	 * subscription's id, then to getCellLocationBySubId.
	 */
	public CellLocation getSubscriptionCellLocation() {
		Object subscriptionManager = Reflect.invokeStaticMethod(
				"android.telephony.SubscriptionManager", "from",
				new Class[] { Context.class }, new Object[] { this.context });
		Object subscriptionInfo = Reflect.invokeMethodByClassName(
				"android.telephony.SubscriptionManager", subscriptionManager, "getDefaultDataSubscriptionInfo",
				null, null);
		Object subscriptionId = null;

		if (subscriptionInfo != null) {
			subscriptionId = Reflect.invokeMethodByClassName(
					"android.telephony.SubscriptionInfo", subscriptionInfo, "getSubscriptionId", null, null);
		}

		return (CellLocation) Reflect.invokeMethodByClassName("android.telephony.TelephonyManager", this.telephonyManager,
				"getCellLocationBySubId", new Class[] { Integer.class},
				new Object[] { subscriptionId });
	}

	public CellLocation getMsimCellLocation() {
		CellLocation cellLocation = null;
		Object manager = getMsimTelephonyManager();
		if (manager == null) {
			return cellLocation;
		}

		int preferredDataSubscription = Reflect.invokeIntMethod(manager.getClass(),
				getMsimTelephonyManager(), "getPreferredDataSubscription");

		cellLocation = (CellLocation) Reflect.invokeMethodByClassName(
				"android.telephony.MSimTelephonyManager", manager, "getCellLocation", new Class[] { Integer.TYPE },
				new Object[] { preferredDataSubscription });

		return cellLocation;
	}

	/**
	 * Any failure, including the class being absent, yields null, which the callers treat as
	 * having no multi-SIM manager.
	 */
	private Object getMsimTelephonyManager() {
		try {
			Class<?> msimTelephonyManager = Class
					.forName("android.telephony.MSimTelephonyManager");
			Method method = msimTelephonyManager.getMethod("getDefault",
					new Class[0]);
			return method.invoke(null, new Object[0]);
		} catch (Exception e) {
		}
		return null;
	}

	public int getSignalDbm() {
		return this.signalDbm;
	}

	public int getSignalQuality() {
		return this.signalQuality;
	}

	public int getSignalSnr() {
		return this.signalSnr;
	}

	public int getSignalRssi() {
		return this.signalRssi;
	}

	public int getAsuLevel() {
		return this.signalAsuLevel;
	}

	public int getSignalRsrq() {
		return this.signalRsrq;
	}

	/**
	 * Without permission nothing is read, and the union is returned as it stands, possibly null. A
	 * non-empty scan also replaces the snapshot.
	 */
	public Set<CellInfo> getAllCellInfo() {
		List<CellInfo> allCellInfos = null;
		if (PermissionUtils.hasLocationPermission(this.context)) {
			allCellInfos = this.telephonyManager.getAllCellInfo();

			if (allCellInfos != null) {

				if (cachedCellInfos == null) {
					cachedCellInfos = new HashSet<CellInfo>();
				}
				if (allCellInfos.size() > 0) {
					cachedCellInfoList.clear();
					cachedCellInfoList.addAll(allCellInfos);
				}
				cachedCellInfos.addAll(allCellInfos);
			}
		} else {
			FileLogger
			.debug("radio-rf", "get cell info does not have coarse location or fine location permission.");
		}
		return cachedCellInfos;
	}

	/**
	 * Before Android N without a multi-SIM manager, the default data subscription's mcc and mnc
	 * are stored and joined, so 460 with 1 gives "46001". A multi-SIM manager is queried per
	 * subscription. A null or empty result, including Android N and later without that manager,
	 * falls back to TelephonyManager.
	 */
	public String getNetworkOperator() {
		String networkOperator = "";
		Object msimTelephonyManager = getMsimTelephonyManager();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && msimTelephonyManager == null) {

			Object subscriptionManager = Reflect.invokeStaticMethod(
					"android.telephony.SubscriptionManager", "from",
					new Class[] { Context.class }, new Object[] { this.context });
			Object subscriptionInfo = Reflect.invokeMethodByClassName(
					"android.telephony.SubscriptionManager", subscriptionManager, "getDefaultDataSubscriptionInfo",
					null, null);
			if (subscriptionInfo == null) {
				networkOperator = this.telephonyManager.getNetworkOperator();
			} else {

				Object moMcc = Reflect.invokeMethodByClassName(
						"android.telephony.SubscriptionInfo", subscriptionInfo, "getMcc", null, null);
				if (moMcc != null) {
					this.mcc = ((Integer) moMcc).intValue();
					Object moMnc = Reflect.invokeMethodByClassName(
							"android.telephony.SubscriptionInfo", subscriptionInfo, "getMnc", null, null);

					if (moMnc != null) {
						this.mnc = ((Integer) moMnc).intValue();
						networkOperator = this.mcc + ""
								+ (this.mnc >= 10 ? Integer.valueOf(this.mnc) : "0" + this.mnc);
					}
				}
			}

		} else if (msimTelephonyManager != null) {
			int preferredDataSubscription = SimNetworkInfo
					.queryDefaultDataSubId().resolveSubscriptionId(
							this.context);

			// A value of -1 means no subscription was resolved, which leaves the string empty for
			// the fallback.
			if (preferredDataSubscription != -1) {
				Object object = Reflect.invokeMethodByClassName(
						"android.telephony.MSimTelephonyManager", msimTelephonyManager, "getNetworkOperator",
						new Class[] { Integer.TYPE },
						new Object[] { preferredDataSubscription });
				if (object != null) {
					networkOperator = String.valueOf(object);
				}
			}
		}
		if (networkOperator == null) {
			networkOperator = this.telephonyManager.getNetworkOperator();
		} else if (networkOperator.isEmpty()) {
			networkOperator = this.telephonyManager.getNetworkOperator();
		}
		return networkOperator;
	}

	public boolean isSyncReady() {
		return this.listenerReady;
	}

	public int getLastLac() {
		return lastLac;
	}

	public void setLastLac(int lastLac) {
		this.lastLac = lastLac;
	}

	public int getLastCid() {
		return lastCid;
	}

	public void setLastCid(int lastCid) {
		this.lastCid = lastCid;
	}

	/**
	 * Refreshes the field, so a following parseCellInfo() builds its key from the current value.
	 */
	public int getMcc2() {
		mcc = SimNetworkInfo.queryDefaultDataSubId().getMcc();
		return this.mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMnc2() {
		mnc = SimNetworkInfo.queryDefaultDataSubId().getMnc();
		return this.mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	/**
	 * A non-numeric code is replaced by TelephonyManager's operator, while an empty string is kept
	 * and matches nothing. Known five-digit codes map to fixed names, and any other code gives
	 * "Unkown".
	 */
	public String getOperatorName(String oprator) {
		String operatorCode = oprator;
        String operatorName = "Unkown";
        if (null != operatorCode && !operatorCode.isEmpty()) {
            try {
                // Serves only as a digit check, so a value too large for int is also replaced.
                Integer.parseInt(operatorCode);
            } catch (NumberFormatException ex) {
				FileLogger
					.debug("radio-rf", ex.toString());
                operatorCode = null;
            }
        }
        if (operatorCode == null) {
            operatorCode = telephonyManager.getNetworkOperator();
        }
        if (null != operatorCode) {
            if (operatorCode.equals("46000") || operatorCode.equals("46002")
                    || operatorCode.equals("46007")) {
                operatorName = "China Mobile";
            } else if (operatorCode.equals("46001")) {
                operatorName = "China Unicom";
            } else if (operatorCode.equals("46003") || operatorCode.equals("46011")) {
                operatorName = "China Telecom";
            } else if (operatorCode.equals("28601")) {
                operatorName = "Turkcell";
            } else if (operatorCode.equals("28602")) {
                operatorName = "Vodafone";
            } else if (operatorCode.equals("28603")) {
                operatorName = "Avea";
            }
        }
        return operatorName;
	}

}
