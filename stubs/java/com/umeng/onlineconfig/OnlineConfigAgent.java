// Stand-in for Umeng online parameters (com.umeng.onlineconfig, old SDK). No Umeng server here: the
// parameters are those of the data file stubs/data/onlineconfig.json (system property
// nethelper.onlineconfig, else found from the working directory upwards), read when first asked for and
// again on updateOnlineConfig; setConfigParam sets one. A parameter the file doesn't hold reads "".
package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();
    private final Map<String, String> params = new HashMap<String, String>();
    private boolean loaded;

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public synchronized void updateOnlineConfig(Context context) {
        File f = new File(System.getProperty("nethelper.onlineconfig", "stubs/data/onlineconfig.json"));
        File dir = new File("").getAbsoluteFile();
        while (!f.isFile() && dir != null) {
            f = new File(dir, "stubs/data/onlineconfig.json");
            dir = dir.getParentFile();
        }
        loaded = true;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, data.getString(key));
            }
        } catch (Exception e) {
            // no parameters to be had
        }
    }

    public synchronized String getConfigParams(Context context, String key) {
        if (!loaded) {
            updateOnlineConfig(context);
        }
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public synchronized void setConfigParam(String key, String value) {
        if (!loaded) {
            updateOnlineConfig(null);
        }
        params.put(key, value);
    }
}
