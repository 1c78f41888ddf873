// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): a JSON reply.
package com.huawei.wallet.idcard.service;

public class Result {
    private final String content;

    public Result(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
