package com.yuntongxun.ecsdk;

/** Traffic of a call by network type. */
public class NetworkStatistic {
    private int duration;
    private int mobileTxBytes;
    private int mobileRxBytes;
    private int wifiTxBytes;
    private int wifiRxBytes;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMobileTxBytes() {
        return mobileTxBytes;
    }

    public void setMobileTxBytes(int mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public int getMobileRxBytes() {
        return mobileRxBytes;
    }

    public void setMobileRxBytes(int mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public int getWifiTxBytes() {
        return wifiTxBytes;
    }

    public void setWifiTxBytes(int wifiTxBytes) {
        this.wifiTxBytes = wifiTxBytes;
    }

    public int getWifiRxBytes() {
        return wifiRxBytes;
    }

    public void setWifiRxBytes(int wifiRxBytes) {
        this.wifiRxBytes = wifiRxBytes;
    }
}
