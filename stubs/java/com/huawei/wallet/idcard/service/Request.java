// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): a JSON request.
package com.huawei.wallet.idcard.service;

public class Request {
    private final String content;

    public Request(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
