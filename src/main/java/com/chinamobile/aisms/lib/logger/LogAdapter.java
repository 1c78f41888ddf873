/*
 * Receives Logger's records: Android priority, tag and a message Logger never passes as null.
 */
package com.chinamobile.aisms.lib.logger;

public interface LogAdapter {
    void log(int priority, String tag, String message);
}
