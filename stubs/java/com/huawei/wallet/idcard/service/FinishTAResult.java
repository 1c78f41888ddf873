// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): reply of finishTA.
package com.huawei.wallet.idcard.service;

public class FinishTAResult extends BaseResult {
}
