package com.huawei.gameqos.network;

import com.huawei.gameqos.config.GameQosContext;
import com.huawei.log.FileLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the connections the network manager opens, per URL, for the running QoS configuration.
 */
public final class ConnectionTracker {

    private static ConnectionTracker instance;

    private GameQosContext config;

    private final Map<String, Integer> connections = new LinkedHashMap<>();

    private ConnectionTracker() {
    }

    public static synchronized ConnectionTracker getInstance() {
        if (instance == null) {
            instance = new ConnectionTracker();
        }
        return instance;
    }

    public synchronized void setConfig(GameQosContext config) {
        this.config = config;
        connections.clear();
    }

    public synchronized GameQosContext getConfig() {
        return config;
    }

    public synchronized void recordUrl(String url) {
        if (url == null) {
            return;
        }
        Integer count = connections.get(url);
        int now = count == null ? 1 : count + 1;
        connections.put(url, now);
        FileLogger.debug("network-manager", "connection " + now + " to " + url);
    }

    public synchronized int getCount(String url) {
        Integer count = connections.get(url);
        return count == null ? 0 : count;
    }
}
