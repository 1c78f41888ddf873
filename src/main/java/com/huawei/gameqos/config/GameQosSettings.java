package com.huawei.gameqos.config;

/**
 * Marks the parts that hold or carry the game QoS settings: the context, the session and the
 * transports that hand the start parameters to the service.
 */
public interface GameQosSettings {
}
