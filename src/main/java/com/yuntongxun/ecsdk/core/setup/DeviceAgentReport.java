/*
 * Declares an empty public class in this package with no members.
 */
package com.yuntongxun.ecsdk.core.setup;

public class DeviceAgentReport {
}
