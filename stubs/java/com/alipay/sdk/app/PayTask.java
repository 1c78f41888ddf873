// Stand-in for the Alipay SDK (com.alipay.sdk, not served). There is no Alipay app or server here, so every
// payment ends unpaid: "6001" (user cancelled), unless a test has set the outcome with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static String nextResultStatus = null;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the outcome of the next payment ("9000" paid, "8000" pending, "4000" failed, …). */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /** Pays the order in orderInfo; returns "resultStatus={…};memo={…};result={…}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        String memo = "9000".equals(status) ? "" : "用户中途取消";
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * Takes over an Alipay H5 cashier URL (an alipay.com host) and reports its outcome to callback;
     * any other URL is left to the caller (false).
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        if (url == null || !url.matches("^https?://[^/]*alipay\\.com(/.*)?$")) {
            return false;
        }
        final String status = takeResultStatus();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPayResult(new H5PayResultModel(status, null));
                }
            }
        }).start();
        return true;
    }
}
