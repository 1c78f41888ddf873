/*
 * Keeps at most one UdpProbe per "host:port" key in a process-wide singleton. It creates and
 * starts probes on demand, and stops and drops them by key or all at once.
 */
package com.huawei.gameqos.probe.udp;

import java.util.HashMap;
import java.util.Map;

public final class ProbeManager {

    private final HashMap<String, UdpProbe> probes = new HashMap<>();
    private static ProbeManager instance = null;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static ProbeManager getInstance() {
        synchronized (ProbeManager.class) {
            if (instance == null) {
                instance = new ProbeManager();
            }
            return instance;
        }
    }

    public void stopAll() {
        for (Map.Entry<String, UdpProbe> entry : probes.entrySet()) {
            UdpProbe probe = entry.getValue();
            probe.stop();
        }
        probes.clear();
    }

    /**
     * If no probe is registered for the address, getOrCreateProbe first creates and starts one,
     * which is then stopped and removed at once; a null or empty host does nothing.
     */
    public void stopProbe(String host, int port) {
        UdpProbe probe = getOrCreateProbe(host, port);
        if (probe != null) {
            probe.stop();
        }
        if (!(host == null || host.isEmpty())) {
            String key = host + ":" + port;
            probes.remove(key);
        }
    }

    /**
     * A second start for the same host and port leaves the running probe alone.
     */
    public void startProbe(String host, int port) {
        if (host == null || host.isEmpty()) {
            return;
        }
        String key = host + ":" + port;
        UdpProbe probe = probes.get(key);
        // 该主机ip:port正在被探测.
        if (probe != null) {
            return;
        } else {
            probe = new UdpProbe(host, port);
            probe.start(false);
            probes.put(key, probe);
        }
    }

    /**
     * Returns null for a null or empty host; otherwise returns the existing probe, or a newly
     * started one stored under the same key.
     */
    public UdpProbe getOrCreateProbe(String host, int port) {
        UdpProbe probe = null;
        if (host == null || host.isEmpty()) {
            return probe;
        }
        String key = host + ":" + port;
        probe = probes.get(key);
        if (probe == null) {
            probe = new UdpProbe(host, port);
            probe.start(false);
            probes.put(key, probe);
        }
        return probe;
    }
}
