// Stand-in for the vendor contacts SDK (not available): helpers over the system contacts provider.
package com.chinamobile.contacts.sdk.utils;

/**
 * Phone number matching: a number (digits with optional +, -, spaces) is reduced to its last 11
 * digits; any other text (a name) is returned unchanged.
 */
public final class PhoneNumUtilsEx {
    private PhoneNumUtilsEx() {
    }

    public static String getMinMatchNumber(String text) {
        if (text == null) return null;
        String trimmed = text.trim();
        if (!trimmed.matches("[+\\d\\s-]+")) {
            return text;
        }
        String digits = trimmed.replaceAll("\\D", "");
        return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
    }
}
