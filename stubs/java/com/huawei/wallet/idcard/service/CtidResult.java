// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): the stored cyber-ID.
package com.huawei.wallet.idcard.service;

public class CtidResult extends BaseResult {
    private String ctidInfo;
    private String ctidIndex;

    public String getCtidInfo() {
        return ctidInfo;
    }

    public void setCtidInfo(String ctidInfo) {
        this.ctidInfo = ctidInfo;
    }

    public String getCtidIndex() {
        return ctidIndex;
    }

    public void setCtidIndex(String ctidIndex) {
        this.ctidIndex = ctidIndex;
    }
}
