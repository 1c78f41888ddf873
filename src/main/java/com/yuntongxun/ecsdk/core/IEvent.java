/*
 * Contract for events, each giving its name as a string.
 */
package com.yuntongxun.ecsdk.core;

public interface IEvent {

	String name();
}
