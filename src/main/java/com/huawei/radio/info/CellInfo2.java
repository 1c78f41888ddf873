/*
 * Holds one cell's identity and network type, each -1 or "Unkown" until set, and splits the packed
 * cellId into an eNodeB part and a local cell part.
 */
package com.huawei.radio.info;

public class CellInfo2 implements NetworkConstants {

    private int mcc = -1;
    private int mnc = -1;
    private int cellId = -1;
    private int tac = -1;
    /**
     * False by default; when true, both derived ids below are -1.
     */
    private boolean cellInfoInvalid;
    private int networkType = -1;
    private int mobileDataNetworkType = -1;
    private String networkTypeCategory = "Unkown";

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public boolean getCellInfoInvalid() {
        return cellInfoInvalid;
    }

    public void setCellInfoInvalid(boolean cellInfoInvalid) {
        this.cellInfoInvalid = cellInfoInvalid;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Returns -1 unless cellId and networkType are both positive and the info is not marked
     * invalid. Otherwise it keeps the low 16 bits, or the low 8 bits for CDMA_NETWORK_TYPE_CODE:
     * cellId 0x12345 (74565) gives 0x2345 = 9029, or 0x45 = 69.
     */
    public int getLocalCellId() {
        int cid = -1;
        if (cellId > 0 && networkType > 0 && !getCellInfoInvalid()) {
            if (CDMA_NETWORK_TYPE_CODE != networkType) {
                cid = cellId & 0xFFFF;
            } else {
                cid = cellId & 0xFF;
            }
        }
        return cid;
    }

    /**
     * Same guard as getLocalCellId, keeping the bits above that part: 74565 >> 16 = 1, or for
     * CDMA_NETWORK_TYPE_CODE (74565 >> 8) & 0xFFFFF = 0x123 = 291.
     */
    public int getEnodebId() {
        int eid = -1;
        if (cellId > 0 && networkType > 0 && !getCellInfoInvalid()) {
            if (CDMA_NETWORK_TYPE_CODE != networkType) {
                eid = (cellId >> 16) & 0xFFFF;
            } else if (CDMA_NETWORK_TYPE_CODE == networkType) {
                eid = (cellId >> 8) & 0xFFFFF;
            }
        }
        return eid;
    }

    public int getMobileDataNetworkType() {
        return mobileDataNetworkType;
    }

    public void setMobileDataNetworkType(int mobileDataNetworkType) {
        this.mobileDataNetworkType = mobileDataNetworkType;
    }

    public String getNetworkTypeCategory() {
        return networkTypeCategory;
    }

    public void setNetworkTypeCategory(String networkTypeCategory) {
        this.networkTypeCategory = networkTypeCategory;
    }
}
