package com.chinamobile.mcloud.common.base;

import android.os.Environment;

import java.io.File;

/**
 * Server addresses of the cloud (AAS auth and OSE file service) for the release or the test
 * environment, and where downloaded cloud files go. When the system property nethelper.server
 * (host:port) is set, every address points at that server instead, over http.
 */
public final class Constants {

    private static final String AAS_RELEASE = "aas.example";
    private static final String OSE_RELEASE = "ose.example";
    private static final String AAS_TEST = "aas-test.example";
    private static final String OSE_TEST = "ose-test.example";

    public static String AAS_URL_HTTP = "http://" + AAS_RELEASE;
    public static String AAS_URL_HTTPS = "https://" + AAS_RELEASE;
    public static String OSE_URL = "http://" + OSE_RELEASE;
    public static String OSE_URL_HTTPS = "https://" + OSE_RELEASE;

    public static final String CLOUD_FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "mCloudSDK" + File.separator + "download" + File.separator;

    private Constants() {
    }

    public static void resetEnv(boolean release) {
        String aas = release ? AAS_RELEASE : AAS_TEST;
        String ose = release ? OSE_RELEASE : OSE_TEST;
        AAS_URL_HTTP = "http://" + aas;
        AAS_URL_HTTPS = "https://" + aas;
        OSE_URL = "http://" + ose;
        OSE_URL_HTTPS = "https://" + ose;
        String server = System.getProperty("nethelper.server");
        if (server != null && server.length() > 0) {
            AAS_URL_HTTP = "http://" + server;
            AAS_URL_HTTPS = AAS_URL_HTTP;
            OSE_URL = AAS_URL_HTTP;
            OSE_URL_HTTPS = AAS_URL_HTTP;
        }
    }
}
