/*
 * Shared constants for the radio info classes: network type and generation names, SIM slot names,
 * -1 placeholders for each primitive type, and log tag strings.
 */
package com.huawei.radio.info;

public interface NetworkConstants {
    /**
     * TelephonyInfoBase numbers these names by their position in its own array, from UNKNOWN as 0
     * to LTE_CA as 19, not by the order written here.
     */
    public static final String NETWORK_TYPE_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_TYPE_GPRS = "GPRS";
    public static final String NETWORK_TYPE_EDGE = "EDGE";
    public static final String NETWORK_TYPE_UMTS = "UMTS";
    public static final String NETWORK_TYPE_CDMA = "CDMA";
    public static final String NETWORK_TYPE_EVDO_0 = "EVDO_0";
    public static final String NETWORK_TYPE_EVDO_A = "EVDO_A";
    public static final String NETWORK_TYPE_1XRTT = "1xRTT";
    public static final String NETWORK_TYPE_HSDPA = "HSDPA";
    public static final String NETWORK_TYPE_HSUPA = "HSUPA";
    public static final String NETWORK_TYPE_HSPA = "HSPA";
    public static final String NETWORK_TYPE_IDEN = "IDEN";
    public static final String NETWORK_TYPE_EVDO_B = "EVDO_B";
    public static final String NETWORK_TYPE_LTE = "LTE";
    public static final String NETWORK_TYPE_EHRPD = "EHRPD";
    public static final String NETWORK_TYPE_HSPAP = "HSPAP";
    public static final String NETWORK_TYPE_GSM = "GSM";
    public static final String NETWORK_TYPE_TD_SCDMA = "TD_SCDMA";
    public static final String NETWORK_TYPE_IWLAN = "IWLAN";
    public static final String NETWORK_TYPE_LTE_CA = "LTE_CA";

    /**
     * SIM_SLOT_1_NAME and SIM_SLOT_2_NAME name the two slots this count covers.
     */
    public static final int SIM_SLOT_COUNT = 2;
    public static final String SIM_SLOT_1_NAME = "卡1";
    public static final String SIM_SLOT_2_NAME = "卡2";
    public static final String NETWORK_GENERATION_2G = "2G";
    public static final String NETWORK_GENERATION_3G = "3G";
    public static final String NETWORK_GENERATION_4G = "4G";
    public static final String NETWORK_WIFI = "WIFI";

    /**
     * Default for TelephonyInfoBase.networkTypeName; UNKNOWN_NAME_ALT holds the same text.
     */
    public static final String UNKNOWN_NAME = "Unkown";
    public static final int VALUE_ONE = 1; // Constant 1
    public static final int VALUE_TWO = 2; // Constant 2
    /**
     * When a cell's network type equals this, CellInfo2 switches to an 8-bit local cell id and a
     * 20-bit eNodeB id.
     */
    public static final int CDMA_NETWORK_TYPE_CODE = 6;
    public static final int INVALID_INT = -1; //default value for integer valued properties
    public static final int VALUE_THREE = 3;
    public static final int CHINA_MCC = 460;// china mcc = 460

    /**
     * Same text as RadioRfProvider's own tag, so both write under one tag.
     */
    public static final String LOG_TAG = "radio-rf";
    public static final String LOG_SEPARATOR = "*********************************************************";
    /**
     * INVALID_INT and NOT_SET_INT are both -1, so TelephonyInfoBase.getMcc, which tests
     * NOT_SET_INT, reads the configuration again after it has stored INVALID_INT.
     */
    public static final int NOT_SET_INT = -1; //default value for integer valued properties
    public static final long INVALID_LONG = -1L;
    public static final float INVALID_FLOAT = -1.0f;
    public static final double INVALID_DOUBLE = -1.0;
    public static final byte INVALID_BYTE = (byte) -1;
    public static final short INVALID_SHORT = (short) -1;
    public static final String EMPTY_STRING = "";
    public static final int INVALID_VALUE_NEGATIVE = -9999; //default value for negetive
    /**
     * Last resort of TelephonyInfoBase.getSubscriberIdWithFallback when every lookup yields null
     * or empty.
     */
    public static final String DEFAULT_SUBSCRIBER_ID = "000000";
    public static final String OPERATOR_CHINA_MOBILE = "China Mobile";
    public static final String OPERATOR_CHINA_UNICOM = "China Unicom";
    public static final String OPERATOR_CHINA_TELECOM = "China Telecom";

    public static final String UNKNOWN_NAME_ALT = "Unkown";
}
