// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): reply of download.
package com.huawei.wallet.idcard.service;

public class DownloadResult extends BaseResult {
    private String ctidIndex;

    public String getCtidIndex() {
        return ctidIndex;
    }

    public void setCtidIndex(String ctidIndex) {
        this.ctidIndex = ctidIndex;
    }
}
