/*
 * Builds an indented JSON string of device metrics (CPU rate, memory rate, SDK level, model and
 * local IP) and reuses it for repeated calls within a short window. startTimer hands out one
 * shared instance. run2 rebuilds the text when the cache is stale or empty, or when
 * isNotifyEnabled() returns false. Each rebuild attaches a fresh ResourceMonitor to the inherited
 * context, reads its values, then calls prepare on it.
 */
package com.huawei.phoneinfo;

import android.os.Build;

import com.huawei.common.TimedTask;
import com.huawei.log.FileLogger;
import com.huawei.sysmetrics.IpAddressHelper;
import com.huawei.sysmetrics.ResourceMonitor;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collect device information
 *
 */
public final class PhoneInfoProvider extends TimedTask implements PhoneInfoKeys {
    private static final String LOG_TAG3 = "phoneinfo";

    /**
     * Created lazily under the class lock in startTimer; since the constructor is private, no
     * other code here creates one.
     */
    private static PhoneInfoProvider instance;

    private long lastUpdateTime = 0;
    private static final int CACHE_VALID_MS = 200; // cache validity in milliseconds
    private String cachedInfo;

    private PhoneInfoProvider() {
    }

    public static PhoneInfoProvider startTimer() {
        synchronized (PhoneInfoProvider.class) {
            if (instance == null) {
                instance = new PhoneInfoProvider();
            }
            return instance;
        }
    }

    @Override
    public String run2() {
        String phoneInfo = null;
        long currentTime = System.currentTimeMillis();
        // Example: if the text was built at 1000 ms, a call at 1150 ms (gap 150) returns the
        // cache, and one at 1201 ms (gap 201) rebuilds it.
        if (currentTime - lastUpdateTime > CACHE_VALID_MS || cachedInfo == null
                || !isNotifyEnabled()) {
            lastUpdateTime = System.currentTimeMillis();
            ResourceMonitor resourceMonitor = new ResourceMonitor();
            // Attach must come before the reads, because the memory rate uses this context.
            resourceMonitor.attach(context);
            double cpuRate = resourceMonitor.getCpuRate();
            String memRate = resourceMonitor.getMemoryRate();
            String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            String ueModel = Build.MODEL;
            String ueIp = IpAddressHelper.getLocalIpAddress(context);
            JSONObject jsonObject = new JSONObject();
            // Keeps at most two decimals, e.g. 12.3456 becomes "12.35", and -1 becomes "-1".
            DecimalFormat df = new DecimalFormat("#.##");
            putJson(jsonObject, CPU_RATE_KEY, df.format(cpuRate));
            putJson(jsonObject, MEM_RATE_KEY, String.valueOf(memRate));
            putJson(jsonObject, OS_VERSION_KEY, osVersion);
            putJson(jsonObject, UE_IP_KEY, ueIp);
            putJson(jsonObject, UE_MODEL_KEY, ueModel);
            try {
                // On JSONException phoneInfo stays null and null is cached, so the next call
                // rebuilds.
                phoneInfo = jsonObject.toString(4); // 4 is indent factor
            } catch (JSONException e) {
                FileLogger.debug(LOG_TAG3, e.toString());
            }

            resourceMonitor.prepare();
            cachedInfo = phoneInfo;
        } else {
            phoneInfo = cachedInfo;
        }

        return phoneInfo;
    }
}
