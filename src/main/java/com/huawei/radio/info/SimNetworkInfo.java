package com.huawei.radio.info;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Map;

/**
 * The SIM of the default data subscription: its network type (raw, as a name and as the code of
 * {@link #NETWORK_TYPE_MAP}), the network generation, and the phone state listener bound to it.
 */
public final class SimNetworkInfo extends TelephonyInfoBase {

    private static final SimNetworkInfo DEFAULT_DATA = new SimNetworkInfo();

    private PhoneStateListener listener;

    private SimNetworkInfo() {
    }

    public static SimNetworkInfo queryDefaultDataSubId() {
        return DEFAULT_DATA;
    }

    /** The platform's network type of this subscription (TelephonyManager.NETWORK_TYPE_*). */
    public int getCurrentNetworkType() {
        return getNetworkType(subscriptionId);
    }

    /** Reads the network type again, keeps its name and returns its code, -1 when unknown. */
    public int refreshNetworkType() {
        int type = getCurrentNetworkType();
        String name = UNKNOWN_NAME;
        for (Map.Entry<String, Integer> entry : NETWORK_TYPE_MAP.entrySet()) {
            if (entry.getValue() == type) {
                name = entry.getKey();
            }
        }
        networkTypeName = name;
        Integer code = NETWORK_TYPE_MAP.get(name);
        return code == null ? INVALID_INT : code;
    }

    public String getNetworkGeneration() {
        switch (getCurrentNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_GENERATION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_GENERATION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE carrier aggregation
                return NETWORK_GENERATION_4G;
            default:
                return UNKNOWN_NAME;
        }
    }

    /** True when the device holds more than one SIM subscription. */
    public boolean isMultiSim() {
        return context != null && getSubscriberIds().size() > 1;
    }

    /** Listens for signal strength, cell and service changes with the listener; null stops listening. */
    public void bindListener(PhoneStateListener phoneStateListener) {
        if (telephonyManager == null) {
            return;
        }
        if (listener != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        listener = phoneStateListener;
        if (listener != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                    | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SERVICE_STATE);
        }
    }

    @Override
    public void prepare() {
        bindListener(null);
    }
}
