package com.chinamobile.mcloud.common.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the SDK's preference singletons: all of them read and write one shared preference
 * store through settings and editor.
 */
public abstract class AbstractPreference {

    public static final String PREFERENCE_NAME = "mcloud_sdk_preferences";

    protected SharedPreferences settings;
    protected SharedPreferences.Editor editor;

    protected AbstractPreference(Context context) {
        settings = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
    }
}
