package com.huawei.sa.utils;

import android.text.TextUtils;

/**
 * Checks the server settings passed to init: an address must be a dotted IPv4 address or a host
 * name, a port must lie in 1..65535.
 */
public final class ParamValidator {

    private ParamValidator() {
    }

    public static boolean isValid(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (address.matches("[0-9.]+")) {
            String[] parts = address.split("\\.", -1);
            if (parts.length != 4) {
                return false;
            }
            for (String part : parts) {
                if (part.isEmpty() || part.length() > 3 || Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        }
        return address.matches("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");
    }

    public static boolean isValid(int port) {
        return port > 0 && port <= 65535;
    }
}
