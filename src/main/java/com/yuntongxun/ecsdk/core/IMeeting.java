/*
 * Empty interface with no methods for implementers to provide.
 */
package com.yuntongxun.ecsdk.core;

public interface IMeeting {

}
