/*
 * Process-wide singleton that returns the phone number saved in Preferences, reading it again on
 * each call.
 */
package com.chinamobile.mcloud.sms.account;

import android.content.Context;

import com.chinamobile.mcloud.common.util.preference.Preferences;

public class PhoneNumberProvider {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PhoneNumberProvider instance;

    private Context appContext;

    private PhoneNumberProvider(Context context) {
        this.appContext = context;
    }

    /**
     * Only the first call's context is used, and it is stored as the application context; contexts
     * passed on later calls are ignored.
     */
    public static PhoneNumberProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneNumberProvider.class) {
                if (instance == null) {
                    instance = new PhoneNumberProvider(context.getApplicationContext());
                }
            }
        }

        return instance;
    }


    /**
     * 从Preferences中取出手机号返回
     */
    public String getPhoneNumber2() {
        return Preferences.getInstance(appContext).getPhoneNumber();
    }
}
