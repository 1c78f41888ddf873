// Stand-in for the Alipay SDK (com.alipay.sdk, not served): result of a payment started from an H5 page.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
