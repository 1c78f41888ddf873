package com.huawei.common.reflect;

/**
 * Checks a TCP/UDP port number.
 */
public final class PortValidator {

    private static final int MAX_PORT = 65535;

    private PortValidator() {
    }

    /**
     * Ports 1 to 65535 are valid; 0 and anything outside the range are not.
     */
    public static boolean isValidPort(int port) {
        return port > 0 && port <= MAX_PORT;
    }
}
