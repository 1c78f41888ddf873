/*
 * Reads SIM and device details through TelephonyManager and through the SimStateConfig that
 * TelephonyInfoProvider returns: cell id, a provider name, IMEI, subscriber id and OS version. A
 * provider name comes from matching the subscriber id's leading digits against three fixed code
 * lists, or the network operator code when no subscriber id is available. getCellId and getImei
 * then branch on that name. getImsi and getDualSimImei choose a slot on multi-SIM devices from the
 * default data slot. Most methods catch any exception, log it through AppLogger and return their
 * starting default.
 */
package com.huawei.sa.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.huawei.sa.sim.SimStateConfig;
import com.huawei.sa.sim.TelephonyInfoProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class LocationUtil {
    private static final String TAG = LocationUtil.class.getSimpleName();

    /**
     * Results of getProvider and getProviderBySubscriberId are compared against these labels with
     * equals, so changing a label changes what getCellId and getImei match.
     */
    private static final String PROVIDER_NAME_THIRD = "中国电信";
    private static final String PROVIDER_NAME_FIRST = "中国移动";
    private static final String PROVIDER_NAME_SECOND = "中国联通";

    /**
     * Takes the provider from the default subscriber id, then reads a GSM location for the first
     * two names and a CDMA location for the third. Any other result, including the starting
     * default or null, keeps "FFFFFFFF". A location of the other type also keeps it, because the
     * ClassCastException is caught before cid changes.
     */
    public static String getCellId(Context context) {
        String cid = "FFFFFFFF";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String provider = getProviderBySubscriberId(context);

            CellLocation location = manager.getCellLocation();

            if (PROVIDER_NAME_FIRST.equals(provider)
                    || PROVIDER_NAME_SECOND.equals(provider)) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                if (gsmCellLocation == null) {
                    cid = "FFFFFFFF";
                } else {
                    // The id is written in decimal, so an int of 12345 becomes "12345", and a
                    // negative id stays as negative text rather than the "FFFFFFFF" default.
                    cid = gsmCellLocation.getCid() + "";
                }
            } else if (PROVIDER_NAME_THIRD.equals(provider)) {
                CdmaCellLocation cdmaGsmCellLocation = (CdmaCellLocation) location;
                if (cdmaGsmCellLocation == null) {
                    cid = "FFFFFFFF";
                } else {
                    cid = cdmaGsmCellLocation.getBaseStationId() + "";
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return cid;
    }

    /**
     * Has three outcomes: one of the three names; the starting default when the SIM state is not 5
     * or a code matches no list; or null when the state is 5 but getNetworkOperator is empty.
     * Unlike getProviderBySubscriberId, it takes the IMSI from getImsi, which follows the default
     * data slot on multi-SIM devices.
     */
    public static String getProvider(Context context) {
        String provider = "未知";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = getImsi(context);
            if (TextUtils.isEmpty(IMSI)) {
                if (5 == telephonyManager.getSimState()) {
                    String operatorCode = telephonyManager.getNetworkOperator();
                    if (TextUtils.isEmpty(operatorCode)) {
                        provider = null;
                    } else {

                        // Operator codes must match the whole string, while the IMSI branch below
                        // tests prefixes only. For example, an IMSI starting with "46001" maps to
                        // the second name.
                        if ("46000".equals(operatorCode)
                                || "46002".equals(operatorCode)
                                || "46004".equals(operatorCode)
                                || "46007".equals(operatorCode)) {
                            provider = PROVIDER_NAME_FIRST;
                        } else if ("46001".equals(operatorCode)
                                || "46006".equals(operatorCode)
                                || "46009".equals(operatorCode)) {
                            provider = PROVIDER_NAME_SECOND;
                        } else if ("46003".equals(operatorCode)
                                || "46005".equals(operatorCode)
                                || "46011".equals(operatorCode)) {
                            provider = PROVIDER_NAME_THIRD;
                        }
                    }
                }
            } else {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                        || IMSI.startsWith("46004") || IMSI.startsWith("46007")) {
                    provider = PROVIDER_NAME_FIRST;
                } else if ((IMSI.startsWith("46001")) || IMSI.startsWith("46006")
                        || IMSI.startsWith("46009")) {
                    provider = PROVIDER_NAME_SECOND;
                } else if ((IMSI.startsWith("46003")) || IMSI.startsWith("46005")
                        || IMSI.startsWith("46011")) {
                    provider = PROVIDER_NAME_THIRD;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return provider;
    }

    /**
     * Uses the same mapping as getProvider, but the IMSI comes straight from the default
     * subscription via getSubscriberId. Both copies of the code lists must be edited together to
     * keep them in step.
     */
    public static String getProviderBySubscriberId(Context context) {
        String provider = "未知";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String IMSI = getSubscriberId(context);
            if (TextUtils.isEmpty(IMSI)) {
                if (5 == telephonyManager.getSimState()) {
                    String operatorCode = telephonyManager.getNetworkOperator();
                    if (TextUtils.isEmpty(operatorCode)) {
                        provider = null;
                    } else {
                        if ("46000".equals(operatorCode) || "46002".equals(operatorCode)
                                || "46004".equals(operatorCode) || "46007".equals(operatorCode)) {
                            provider = PROVIDER_NAME_FIRST;
                        } else if ("46001".equals(operatorCode) || "46006".equals(operatorCode)
                                || "46009".equals(operatorCode)) {
                            provider = PROVIDER_NAME_SECOND;
                        } else if ("46003".equals(operatorCode) || "46005".equals(operatorCode)
                                || "46011".equals(operatorCode)) {
                            provider = PROVIDER_NAME_THIRD;
                        }
                    }
                }
            } else {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                        || IMSI.startsWith("46004") || IMSI.startsWith("46007")) {
                    provider = PROVIDER_NAME_FIRST;
                } else if ((IMSI.startsWith("46001")) || IMSI.startsWith("46006")
                        || IMSI.startsWith("46009")) {
                    provider = PROVIDER_NAME_SECOND;
                } else if ((IMSI.startsWith("46003")) || IMSI.startsWith("46005")
                        || IMSI.startsWith("46011")) {
                    provider = PROVIDER_NAME_THIRD;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return provider;
    }

    /**
     * Chooses the reading by provider name: for the first two names it uses getImei on Android O
     * and later and getDeviceId on earlier releases. Any other name, or null, returns "". Only the
     * listed reflection, security and argument exceptions are caught, and any others reach the
     * caller.
     */
    @SuppressLint("NewApi")
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String provider = getProvider(context);

            if (PROVIDER_NAME_FIRST.equals(provider)
                    || PROVIDER_NAME_SECOND.equals(provider)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = manager.getImei();
                } else {
                    imei = manager.getDeviceId();
                }
            } else {
                if (PROVIDER_NAME_THIRD.equals(provider)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = manager.getImei();
                    } else {
                        imei = manager.getDeviceId();
                    }
                    // For the third name, the direct result is replaced by a reflective getImei
                    // call. getDeclaredMethod searches only the runtime class of manager itself,
                    // so if that class does not declare getImei, NoSuchMethodException is caught
                    // and the value from the direct call is returned.
                    Class<? extends TelephonyManager> cls = manager.getClass();
                    final Method getImei = cls.getDeclaredMethod("getImei");
                    // 通过反射调用getImei
                    AccessController.doPrivileged(new PrivilegedAction<Object>() {
                        @Override
                        public Object run() {
                            // Runs inside doPrivileged before invoke, so a non-public declaration
                            // can still be called.
                            getImei.setAccessible(true);
                            return null;
                        }
                    });
                    imei = (String) getImei.invoke(manager);
                }
            }
        } catch (NoSuchMethodException e) {
            AppLogger.logException(e);
        } catch (SecurityException e) {
            AppLogger.logException(e);
        } catch (IllegalAccessException e) {
            AppLogger.logException(e);
        } catch (IllegalArgumentException e) {
            AppLogger.logException(e);
        } catch (InvocationTargetException e) {
            AppLogger.logException(e);
        }

        return imei;
    }

    /**
     * Passes through TelephonyManager.getSubscriberId unchanged. Any exception leaves "" and is
     * logged.
     */
    @SuppressLint("MissingPermission")
    private static String getSubscriberId(Context context) {
        String imsi = "";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            imsi = manager.getSubscriberId();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return imsi;
    }

    public static String getSystemVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return version;
    }

    /**
     * With exactly one SIM it reads the default subscription. Any other count, including zero,
     * asks SimStateConfig for the subscriber id of the default data slot. An exception keeps "".
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyInfoProvider telephonyInfoProvider = new TelephonyInfoProvider();
            SimStateConfig stateConfig = telephonyInfoProvider
                    .getSimStateConfig(context);
            int numSim = stateConfig.getSimCount();
            if (numSim == 1) {
                imsi = getSubscriberId(context);
            } else {
                int cardSlotNum = stateConfig.getDefaultDataSlot();
                imsi = stateConfig.getSubscriberId(cardSlotNum);
            }
        } catch (Exception e) {

            AppLogger.logException(e);
        }
        return imsi;
    }

    /**
     * One SIM returns getDeviceId(). Any other count, including zero, takes the multi-SIM path.
     * When the default-slot condition fails on a release before Android O, nothing is read and ""
     * is returned.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public static String getDualSimImei(Context context) {
        String imei = "";
        try {
            // 初始化sim卡操作工具类
            TelephonyInfoProvider telephonyInfoProvider = new TelephonyInfoProvider();
            SimStateConfig stateConfig = telephonyInfoProvider
                    .getSimStateConfig(context);
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // 获取sim卡数量
            int numSim = stateConfig.getSimCount();
            // 获取默认卡槽号
            int cardSlotNum = stateConfig.getDefaultDataSlot();
            // 获取默认卡槽号的运营商代码
            String defaultSimOptionMNC = stateConfig.getSimOperator(cardSlotNum);
            // 获取另一张卡的运营商代码
            String anotherSimOption = getOtherSlotOperator(context, cardSlotNum);
            // 如果是单卡状态
            if (numSim == 1) {
                imei =manager.getDeviceId();
            } else {
                // 双卡状态，如果只有默认卡是中国电信(46003)，返回默认卡槽的imei，否则返回卡槽0的imei
                if ("46003".equals(defaultSimOptionMNC) && !"46003".equals(anotherSimOption)) {
                    // Any slot number other than 0 reads device id 1.
                    if (cardSlotNum == 0) {
                        imei = manager.getDeviceId(0);
                    } else {
                        imei = manager.getDeviceId(1);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Reached only when the default-slot condition fails, and only on Android O
                    // and later.
                    imei = manager.getImei(0);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return imei;
    }

    /**
     * 获取另一张卡的运营商代码
     *
     * @param context     上下文
     * @param cardSlotNum 默认卡槽号
     * @return 另一卡槽的运营商代码
     */
    private static String getOtherSlotOperator(Context context, int cardSlotNum) {
        // Builds a fresh SimStateConfig rather than reusing the caller's. It reads slot 1 when the
        // given slot is 0 and slot 0 for any other number. If the lookup throws, "46003" is
        // returned, which makes getDualSimImei's default-slot condition false, so that failure
        // leads to getImei(0) on Android O and later.
        String operator = "46003";
        try {
            SimStateConfig stateConfig = new TelephonyInfoProvider().getSimStateConfig(context);
            if (cardSlotNum == 0) {
                operator = stateConfig.getSimOperator(1);
            } else {
                operator = stateConfig.getSimOperator(0);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return operator;
    }
}
