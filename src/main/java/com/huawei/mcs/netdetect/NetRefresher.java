/*
 * Keeps one static NetDetector, created on the first refresh that has both an application context
 * and a signal reader, and forwards each later refresh to its requestCheck.
 */
package com.huawei.mcs.netdetect;

import android.content.Context;
import android.util.Log;

import com.huawei.mcs.base.config.McsConfig;

public class NetRefresher {
    
    /**
     * Synchronized on the class so two callers cannot both see a null monitor and start two
     * detectors.
     */
    public synchronized static void refresh(boolean force) {
        if (appContext == null) {
            appContext = McsConfig.getApplicationContext();
        }
        if (monitor != null) {
            monitor.requestCheck(force);
        } else if (appContext != null && signalReader != null) {
            monitor = new NetDetector(appContext, signalReader);
            monitor.start2();
        } else {
            Log.d("refresh", "conflict");
        } 
    }

    private static Context appContext = null;
    private static SignalReader signalReader = new NetStatusReader();
    private static NetDetector monitor = null;
}
