package com.chinamobile.mcloud.common.util;

/**
 * Number parsing for values read by reflection.
 */
public final class MathManager {

    private MathManager() {
    }

    /**
     * The decimal integer in the text (surrounding spaces allowed); NumberFormatException otherwise.
     */
    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }
}
