// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): asks for a control's version.
package com.huawei.wallet.idcard.service;

public class VersionRequest {
    private String ctrlType;

    public String getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(String ctrlType) {
        this.ctrlType = ctrlType;
    }
}
