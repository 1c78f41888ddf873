package com.melvera.cmallmedialib.utils;

/** Log lines of the customer-service SDK, through its LogUtils. */
public class CmosLog {

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
