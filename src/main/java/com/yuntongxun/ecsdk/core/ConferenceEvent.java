/*
 * Event named after its runtime class's simple name, including in subclasses.
 */
package com.yuntongxun.ecsdk.core;

/**
 * @hide
 */
public class ConferenceEvent implements IEvent{
    @Override
    public String name() {
        return getClass().getSimpleName();
    }
}
