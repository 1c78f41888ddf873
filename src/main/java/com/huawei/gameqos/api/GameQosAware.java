package com.huawei.gameqos.api;

/**
 * Marks the classes of the game QoS SDK: servers, start parameters, measurers, transports and the
 * service itself.
 */
public interface GameQosAware {
}
