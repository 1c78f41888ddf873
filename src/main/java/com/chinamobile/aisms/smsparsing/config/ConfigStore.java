/*
 * Holds one process-wide map of setting names to values, created on first use through getInstance.
 * Readers get a caller-given default for any name that was never stored.
 */
package com.chinamobile.aisms.smsparsing.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Settings the template server sent with the templates (name -> value). */
public class ConfigStore {
    private static ConfigStore instance;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void put(String name, String value) {
        // ConcurrentHashMap rejects null keys and values, so a pair with either one null is
        // silently skipped instead of throwing.
        if (name != null && value != null) {
            values.put(name, value);
        }
    }

    public String get(String name, String defaultValue) {
        String value = values.get(name);
        // A missing name yields defaultValue, which may itself be null.
        return value == null ? defaultValue : value;
    }
}
