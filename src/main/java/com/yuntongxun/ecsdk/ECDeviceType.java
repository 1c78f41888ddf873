package com.yuntongxun.ecsdk;

/** Kind of device a user is logged in on. */
public enum ECDeviceType {
    UN_KNOW, ANDROID_PHONE, ANDROID_PAD, ANDROID_LANDLINE, ANDROID_TV, IPHONE, IPAD, PC, WEB, MAC
}
