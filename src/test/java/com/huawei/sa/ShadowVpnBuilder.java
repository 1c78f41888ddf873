/*
 * Records each VpnService.Builder call in per-builder fields and publishes them to the static
 * fields only when establish() runs, so the statics describe the last interface actually
 * established rather than a builder still being filled. Each recording method returns the real
 * builder, so the app's chained calls keep working. establish() backs the descriptor with a
 * temporary file opened read-write.
 */
package com.huawei.sa;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's VPN host: the builder keeps the interface the app configures (session,
 * address, routes, MTU, the apps routed through it) and establish() hands out a descriptor for the
 * tun interface (a temporary file here); the consent itself is VpnService.prepare's (granted).
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {

    /** What the last established interface was built with. */
    public static volatile String session;
    public static volatile int mtu;
    /**
     * These lists are only cleared and refilled inside establish() under the class lock; tests
     * read them after the interface is up, for example by comparing allowedApps.toString().
     */
    public static final List<String> addresses = new ArrayList<>();
    public static final List<String> routes = new ArrayList<>();
    public static final List<String> allowedApps = new ArrayList<>();

    /**
     * The real Builder this shadow is attached to; returning it from every setter keeps the app's
     * builder chain on the same object.
     */
    @RealObject
    private VpnService.Builder real;

    /**
     * Per-builder state, so nothing reaches the statics until establish() and two builders cannot
     * mix their values.
     */
    private String mySession;
    private int myMtu;
    private final List<String> myAddresses = new ArrayList<>();
    private final List<String> myRoutes = new ArrayList<>();
    private final List<String> myApps = new ArrayList<>();

    @Implementation
    protected VpnService.Builder setSession(String name) {
        mySession = name;
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // Stored as "address/prefix", so an address added with prefix 24 reads back as that
        // address followed by "/24".
        myAddresses.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        myRoutes.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder setMtu(int value) {
        // A zero or negative MTU throws instead of being recorded.
        if (value <= 0) {
            throw new IllegalArgumentException("Bad mtu");
        }
        myMtu = value;
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        myApps.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            File tun = File.createTempFile("tun", ".dev");
            tun.deleteOnExit();
            // Holding the class lock makes the statics change together, so another builder's
            // establish() cannot interleave its lists with these.
            synchronized (ShadowVpnBuilder.class) {
                session = mySession;
                mtu = myMtu;
                addresses.clear();
                addresses.addAll(myAddresses);
                routes.clear();
                routes.addAll(myRoutes);
                allowedApps.clear();
                allowedApps.addAll(myApps);
            }
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            // If the temporary file cannot be created, the caller gets null and no descriptor.
            return null;
        }
    }
}
