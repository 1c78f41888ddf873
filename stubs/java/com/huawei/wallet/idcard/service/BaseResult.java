// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): common reply (resultCode 0 = success).
package com.huawei.wallet.idcard.service;

public class BaseResult {
    private int resultCode;
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
