/*
 * Builds the JSON head shared by the SDK's POST requests: installation id, package name, SDK
 * version, device model and operator, plus the auth id when a token is configured. Callers add
 * their own fields to the returned object.
 */
package com.chinamobile.aisms.core.report;

import android.content.Context;

import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.sdk.TyrzTokenData;
import com.chinamobile.aisms.util.DeviceUtil;

import org.json.JSONObject;

/** The common head of the SDK's requests: installation id, app, SDK version and the app's auth id. */
public class RequestBuilder2 {

    public static JSONObject build(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("mpsid", LocationUtil2.getMpsid(context));
            json.put("appPackage", context.getPackageName());
            json.put("sdkVersion", SmsSdkManager.getInstance().getVersion());
            json.put("model", DeviceUtil.getModel(context));
            json.put("operator", DeviceUtil.getOperator(context));
            TyrzTokenData token = SmsSdkManager.getInstance().getOptions().tyrzTokenData;
            // Without a configured token, no authId key is sent at all.
            if (token != null) {
                json.put("authId", token.authId);
            }
        } catch (Exception e) {
            // On any failure the partly filled object is still returned, so a request may go out
            // without some of these fields.
            e.printStackTrace();
        }
        return json;
    }
}
