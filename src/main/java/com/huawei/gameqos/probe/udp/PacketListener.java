package com.huawei.gameqos.probe.udp;

/**
 * Told when a probe or measure worker starts and stops sending packets.
 */
public interface PacketListener {
    void onStart();

    void onStop();
}
