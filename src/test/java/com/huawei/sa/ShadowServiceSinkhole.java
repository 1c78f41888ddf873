package com.huawei.sa;

import eu.fenrozo.netguard.ServiceSinkhole;

import eu.fenrozo.netguard.Packet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Stand-in for the native VPN engine (libnetguard) behind ServiceSinkhole, which cannot load on the
 * JVM: the library load is skipped and the engine's entry points keep only its state (running on
 * which tun descriptor, the MTU it reports); {@link #deliver} reports a packet to the service as the
 * engine does for the traffic it sees. Use with
 * {@code @Config(instrumentedPackages = "eu.fenrozo.netguard", shadows = {ShadowServiceSinkhole.class, ShadowVpnBuilder.class})}.
 */
@Implements(ServiceSinkhole.class)
public class ShadowServiceSinkhole extends ShadowVpnService {

    static final int MTU = 1500;

    /** The tun descriptor the engine runs on, -1 while stopped. */
    public static volatile int runningOn = -1;

    public static volatile boolean initialised;

    private static volatile ShadowServiceSinkhole running;

    @RealObject
    private ServiceSinkhole service;

    /**
     * The engine reports a packet it saw on the tun interface to the service (its logPacket
     * callback), as the native engine does for each packet while running.
     */
    public static void deliver(Packet packet) {
        ShadowServiceSinkhole engine = running;
        if (engine != null) {
            ReflectionHelpers.callInstanceMethod(engine.service, "logPacket",
                    ReflectionHelpers.ClassParameter.from(Packet.class, packet));
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // no native library on the JVM
    }

    @Implementation
    protected void jni_init() {
        initialised = true;
    }

    @Implementation
    protected void jni_start(int tun, boolean fwd53, int rcode) {
        runningOn = tun;
        running = this;
    }

    @Implementation
    protected void jni_stop(int tun, boolean clr) {
        runningOn = -1;
        running = null;
    }

    @Implementation
    protected int[] jni_get_stats() {
        return new int[0];
    }

    @Implementation
    protected static void jni_pcap(String name, int recordSize, int fileSize) {
    }

    @Implementation
    protected void jni_socks5(String addr, int port, String username, String password) {
    }

    @Implementation
    protected void jni_done() {
        initialised = false;
    }

    @Implementation
    protected int jni_get_mtu() {
        return MTU;
    }
}
