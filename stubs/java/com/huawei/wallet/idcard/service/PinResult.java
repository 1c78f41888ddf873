// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): PIN check data.
package com.huawei.wallet.idcard.service;

public class PinResult extends BaseResult {
    private String pinData;

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }
}
