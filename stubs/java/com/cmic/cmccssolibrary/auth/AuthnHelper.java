/*
 * Stand-in for the operator sign-in SDK (com.cmic.cmccssolibrary.auth.AuthnHelper). SMS-code sign-in and the
 * SIM-based (implicit) sign-in are asked of the sign-in service, which the app's stand-in server answers
 * (http://sso.example/sso/..., routed to this machine by the setting nethelper.server). SIM facts come from the
 * phone's TelephonyManager. Results reach the listener on the main thread, with the SDK's result codes
 * ("103000" = success).
 */
package com.cmic.cmccssolibrary.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AuthnHelper {

    static final String SERVICE = "http://sso.example/sso/";

    private static AuthnHelper instance;

    private Context context;
    private String appId;
    private String appKey;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void init(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Sends an SMS check code to phone. */
    public void sendSMS(String phone, TokenListener listener) {
        JSONObject req = new JSONObject();
        put(req, "phone", phone);
        ask("sendSMS", req, listener);
    }

    /** Exchanges phone + the SMS code for a sign-in token ("token"). */
    public void getTokenSms(String phone, String code, TokenListener listener) {
        JSONObject req = new JSONObject();
        put(req, "phone", phone);
        put(req, "code", code);
        ask("getTokenSms", req, listener);
    }

    /** Sign-in token for the number of the SIM in the phone (implicit sign-in). */
    public void getTokenImp(String authType, TokenListener listener) {
        JSONObject req = new JSONObject();
        put(req, "authType", authType);
        put(req, "imsi", imsi());
        ask("getTokenImp", req, listener);
    }

    /** Pre-fetches the masked number of the SIM ("securityphone", "operatortype"). */
    public void umcLoginPre(int timeout, TokenListener listener) {
        // This stub ignores the timeout argument, unlike the SDK, which limits the wait for the
        // pre-fetch by it. Here the request is bounded only by the 10-second connect and 15-second
        // read limits in post.
        JSONObject req = new JSONObject();
        put(req, "imsi", imsi());
        ask("loginPre", req, listener);
    }

    /** What SIM the phone holds: default data card and each card's operator. */
    public void getSimInfo(final TokenListener listener) {
        final JSONObject result = new JSONObject();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm == null ? TelephonyManager.SIM_STATE_ABSENT : tm.getSimState();
        if (state != TelephonyManager.SIM_STATE_READY) {
            put(result, "resultCode", "200010");
            put(result, "resultString", "无SIM卡");
        } else {
            String op = tm.getSimOperator();
            put(result, "resultCode", "103000");
            // This stub always reports slot 1 as the default data card and an empty second-slot
            // operator, unlike the SDK, which reads each slot of a dual-SIM phone.
            put(result, "defaultDataSimId", "1");
            put(result, "sim1Operator", op != null && (op.startsWith("46000") || op.startsWith("46002")
                    || op.startsWith("46007") || op.startsWith("46008")) ? "移动" : operatorName(tm));
            put(result, "sim2Operator", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }

    private static String operatorName(TelephonyManager tm) {
        String n = tm.getSimOperatorName();
        return n == null ? "" : n;
    }

    private String imsi() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String s = tm == null ? null : tm.getSubscriberId();
            return s == null ? "" : s;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException ignored) {
        }
    }

    private void ask(final String op, final JSONObject req, final TokenListener listener) {
        put(req, "appId", appId);
        put(req, "appKey", appKey);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    result = new JSONObject(post(SERVICE + op, req.toString()));
                } catch (Exception e) {
                    result = new JSONObject();
                    put(result, "resultCode", "102102");
                    put(result, "resultString", "网络异常");
                    put(result, "resultDesc", "网络异常");
                }
                final JSONObject r = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetTokenComplete(r);
                        }
                    }
                });
            }
        }, "AuthnHelper").start();
    }

    private static String post(String url, String body) throws Exception {
        // the setting "nethelper.server" (host:port) names the machine that answers for the service
        String server = System.getProperty("nethelper.server");
        HttpURLConnection conn;
        if (server != null && server.contains(":")) {
            int i = server.lastIndexOf(':');
            conn = (HttpURLConnection) new URL(url).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new java.net.InetSocketAddress(server.substring(0, i), Integer.parseInt(server.substring(i + 1)))));
        } else {
            conn = (HttpURLConnection) new URL(url).openConnection();
        }
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        if (conn.getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        String text = buf.toString("UTF-8");
        return TextUtils.isEmpty(text) ? "{}" : text;
    }
}
