// Stand-in for the Webtrends mobile analytics SDK: configuring marks the collector as configured.
package com.webtrends.mobile.analytics;

import android.content.Context;

public class WebtrendsConfigurator {
    public static void ConfigureDC(Context context) {
        WebtrendsDataCollector.setConfigured(true);
    }
}
