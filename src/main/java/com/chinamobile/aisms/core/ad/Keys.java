package com.chinamobile.aisms.core.ad;

/** Names of the common fields of the SDK's requests. */
public class Keys {
    public static final String DEVICE_INFO = "deviceInfo";
    /** whether request fields are sent encoded (CryptoUtil) */
    public static boolean encryptEnabled = false;
}
