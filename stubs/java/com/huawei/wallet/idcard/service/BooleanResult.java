// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): yes/no reply.
package com.huawei.wallet.idcard.service;

public class BooleanResult extends BaseResult {
    private boolean boolResult;

    public boolean getBoolResult() {
        return boolResult;
    }

    public void setBoolResult(boolean boolResult) {
        this.boolResult = boolResult;
    }
}
