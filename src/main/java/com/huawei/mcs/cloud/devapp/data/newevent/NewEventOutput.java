/*
 * Empty result type for a new-event call; it declares no fields.
 */
package com.huawei.mcs.cloud.devapp.data.newevent;

public class NewEventOutput {
}
