/*
 * Sends the user's agree or disagree answer to an approval request to the server off the caller's
 * thread, then reports the outcome through a callback. The singleton holds the application
 * context. The request starts from the common head built by RequestBuilder2 and adds the answer
 * ("1" or "0") and the number. It counts as a success only when the reply's result field is
 * "success".
 */
package com.chinamobile.aisms.core.ad;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.core.report.RequestBuilder2;
import com.chinamobile.aisms.core.report.ServerUrls;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.util.HttpUtil;

import org.json.JSONObject;

/** Answers to approval messages sent over the network (the caller falls back to an SMS reply). */
public class SmsReportManager {
    private static SmsReportManager instance;
    private final Context context;

    private SmsReportManager(Context context) {
        // Keeps the application context rather than the caller's, so this long-lived singleton
        // does not keep an activity reachable.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that only one instance is ever created. Later calls ignore their context
     * argument and return that first instance.
     */
    public static synchronized SmsReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmsReportManager(context);
        }
        return instance;
    }

    public void reportNanjiApproval(final boolean agree, final String number, final RequestCallback callback) {
        SmsSdkManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    JSONObject request = RequestBuilder2.build(context);
                    request.put("agree", agree ? "1" : "0");
                    request.put("number", number);
                    String answer = HttpUtil.post(ServerUrls.APPROVAL, request.toString());
                    // An empty reply, a reply that is not JSON (caught below) or any other result
                    // value all lead to failed().
                    ok = !TextUtils.isEmpty(answer) && "success".equals(new JSONObject(answer).optString("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ok) {
                    // The callback runs on the thread that executes this runnable. Unlike
                    // SdkCredentialStore.requestUrl, it is not posted to the main thread.
                    callback.success();
                } else {
                    callback.failed();
                }
            }
        });
    }
}
