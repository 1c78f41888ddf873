/*
 * Names the five JSON keys under which the device's CPU, memory, OS version, IP and model values
 * are stored.
 */
package com.huawei.phoneinfo;

/**
 * Key strings for JSON objects
 * 
 */
public interface PhoneInfoKeys
{
    String CPU_RATE_KEY = "cpuRate";
    String MEM_RATE_KEY = "memRate";
    String OS_VERSION_KEY = "osVersion";
    String UE_IP_KEY = "ueip";
    String UE_MODEL_KEY = "ueModel";
}
