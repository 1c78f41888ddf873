/*
 * Field names that RadioRfProvider writes into its radio JSON snapshot, plus the number it writes
 * for signal metrics when no SIM slot is ready.
 */
package com.huawei.radio.cell;

public interface CellInfoKeys {
    public static final String MCC_KEY = "mcc";
    public static final String MNC_KEY = "mnc";
    public static final String TAC_KEY = "tac";
    public static final String CI_KEY = "ci";
    public static final String CELL_ID_KEY = "cellId";
    public static final String RSRP_KEY = "rsrp";
    public static final String RSRQ_KEY = "rsrq";
    public static final String SINR_KEY = "sinr";
    public static final String ENODEB_ID_KEY = "enodebId";
    public static final String LOCAL_CELL_ID_KEY = "localCellId";
    public static final String PLMN_KEY = "plmn";
    public static final String MOBILE_DATA_NETWORK_TYPE_KEY = "mobileDataNetworkType";
    public static final String MOBILE_DATA_NETWORK_TYPE_CATEGORY_KEY = "mobileDataNetworkTypeCategory";
    public static final String NETWORK_PLMN_OPERATOR_NAME_KEY = "networkPlmnOperatorName";
    /**
     * Written for rsrp, rsrq and sinr when isSimReady is false, while the identity fields get -1
     * instead; NetworkConstants.INVALID_VALUE_NEGATIVE holds the same number.
     */
    public static final int INVALID_VALUE = -9999;
}
