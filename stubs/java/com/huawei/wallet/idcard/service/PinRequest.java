// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): asks for PIN check data.
package com.huawei.wallet.idcard.service;

public class PinRequest {
    private String token;
    private String pin;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
