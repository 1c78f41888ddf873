/*
 * Asks the server, off the caller's thread, to sign a link, then hands the outcome to the callback
 * on the main thread. The request is the common head plus the url. Only a reply whose result is
 * "success" and that has a url field supplies the signed address.
 */
package com.chinamobile.aisms.core.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.smsparsing.UrlCallback;
import com.chinamobile.aisms.util.HttpUtil;

import org.json.JSONObject;

/**
 * Links that need the user's credentials: the server signs the link for the app's auth id and
 * returns the address to open.
 */
public class SdkCredentialStore {

    public static void requestUrl(final Context context, final String url, final UrlCallback callback) {
        // Created from the main looper, so the callback runs on the UI thread whichever thread
        // calls requestUrl.
        final Handler main = new Handler(Looper.getMainLooper());
        SmsSdkManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                String signed = null;
                try {
                    JSONObject request = RequestBuilder2.build(context);
                    request.put("url", url);
                    String answer = HttpUtil.post(ServerUrls.URL_SIGN, request.toString());
                    if (!TextUtils.isEmpty(answer)) {
                        JSONObject json = new JSONObject(answer);
                        if ("success".equals(json.optString("result"))) {
                            // A success reply without a url field leaves signed null, so it is
                            // handled as a failure.
                            signed = json.optString("url", null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = signed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the callback still gets the original url, with false; for
                        // example, a network error gives onResult(false, url).
                        callback.onResult(result != null, result != null ? result : url);
                    }
                });
            }
        });
    }
}
