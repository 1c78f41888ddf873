// Stand-in for Umeng online parameters (com.umeng.onlineconfig, old SDK). No Umeng server here: a
// parameter has a value only once something sets it with setConfigParam; otherwise it reads "".
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();
    private final Map<String, String> params = new HashMap<String, String>();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
    }

    public synchronized String getConfigParams(Context context, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public synchronized void setConfigParam(String key, String value) {
        params.put(key, value);
    }
}
