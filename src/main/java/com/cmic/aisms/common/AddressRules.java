package com.cmic.aisms.common;

/** Which e-mail-like account addresses count as message addresses: 3 to 64 characters. */
public class AddressRules {

    public static boolean isEnabled() {
        return true;
    }

    public static int getMinLength() {
        return 3;
    }

    public static int getMaxLength() {
        return 64;
    }
}
