package com.huawei.sa;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The tun interface's descriptor as the VPN host hands it out: a descriptor number for the engine
 * and a close that ends it, without reaching into java.io.FileDescriptor (which JDK 17 keeps
 * closed to reflection).
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowTunDescriptor extends ShadowParcelFileDescriptor {

    private static final AtomicInteger NEXT_FD = new AtomicInteger(100);

    private int fd = -1;

    private boolean closed;

    @Implementation
    @Override
    protected int getFd() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        if (fd < 0) {
            fd = NEXT_FD.getAndIncrement();
        }
        return fd;
    }

    @Implementation
    @Override
    protected void close() {
        closed = true;
    }
}
