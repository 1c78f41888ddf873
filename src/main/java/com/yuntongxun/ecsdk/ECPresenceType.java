package com.yuntongxun.ecsdk;

/** Presence a user publishes (sent by name to the service, as ordinal + 1 to the engine). */
public enum ECPresenceType {
    EC_ONLINE, EC_AWAY, EC_BUSY, EC_OFFLINE
}
