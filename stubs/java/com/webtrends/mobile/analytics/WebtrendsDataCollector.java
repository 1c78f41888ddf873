// Stand-in for the Webtrends mobile analytics SDK (com.webtrends.mobile.analytics, not on Maven Central).
// No analytics server: events are kept in memory while the collector is configured.
package com.webtrends.mobile.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebtrendsDataCollector {

    private static final WebtrendsDataCollector instance = new WebtrendsDataCollector();
    private static boolean configured;
    private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

    public static WebtrendsDataCollector getInstance() {
        return instance;
    }

    public static void setConfigured(boolean value) {
        configured = value;
    }

    public void onCustomEvent(String eventPath, String eventDesc, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        if (eventPath == null) {
            throw new IllegalWebtrendsParameterValueException("eventPath is null");
        }
        if (!configured) {
            return;
        }
        Map<String, String> event = new HashMap<String, String>();
        if (customData != null) {
            event.putAll(customData);
        }
        event.put("eventPath", eventPath);
        event.put("eventDesc", eventDesc);
        synchronized (events) {
            events.add(event);
        }
    }

    /** Events collected so far. */
    public List<Map<String, String>> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<Map<String, String>>(events));
        }
    }
}
