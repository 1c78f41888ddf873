package com.chinamobile.aisms.core.report;

import com.chinamobile.aisms.core.SmsSdkManager;

/** Version stamps written into the BI records and event ids. */
public class SettingsStore {
    public static final String version = SmsSdkManager.getInstance().getVersion();
    public static final String versionTag = "v" + version.replace(".", "");
}
